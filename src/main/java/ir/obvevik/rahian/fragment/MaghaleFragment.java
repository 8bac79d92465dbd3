/*
 * Shows one Maghale record, chosen by the int id in the fragment arguments, with a wide header
 * image loaded from the server, a fixed heading, the title and a justified body text. The back
 * image pops the activity's fragment back stack, and the share button sends the title and text as
 * plain text through a chooser.
 */
package ir.obvevik.rahian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.MaghaleObject;
import ir.ellarix.JustifiedTextView;

public class MaghaleFragment extends Fragment {
	/**
	 * Filled in onCreateView and read by the share listener when the button is tapped.
	 */
	String shareBody = "";

	/**
	 * Returns a fragment with no arguments; the caller must attach a Bundle holding an int id
	 * before it is shown, because onCreateView reads it.
	 */
	public static Fragment newInstance(Context context) {
		MaghaleFragment f = new MaghaleFragment();

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_maghale, null);
		ImageView imageView_back = (ImageView) root.findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			}
		});
		int id = getArguments().getInt("id");
		// Needs a row with that id; an empty result makes get(0) throw.
		MaghaleObject objectItem = MyApp.db.getMaghale(" WHERE id=" + id).get(0);
		DisplayImageOptions options;
		ImageLoaderConfiguration config;
		// Images are cached on disk and in memory, scaled exactly to the view, and the view is
		// cleared before each load; the shared loader is configured with five threads at top
		// priority and a weak-reference memory cache keeping one size per image.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
		config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).threadPriority(Thread.MAX_PRIORITY)
				.threadPoolSize(5).memoryCache(new WeakMemoryCache()).denyCacheImageMultipleSizesInMemory().build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// The header URL is built from the id, e.g. id 12 gives
		// components/com_rahian/images/maghale_12.jpg after Base_url.
		imageLoader.displayImage(MyApp.Base_url + "components/com_rahian/images/maghale_" + id + ".jpg", (ImageView) root.findViewById(R.id.imageView_wide));
		TextView myTextView1 = (TextView) root.findViewById(R.id.myTextView1);
		myTextView1.setText("راهنما و توشه سفر");
		TextView textView1 = (TextView) root.findViewById(R.id.textView1);
		textView1.setText(objectItem.title + "");
		JustifiedTextView textView2 = (JustifiedTextView) root.findViewById(R.id.textView2);
		textView2.setTypeFace(MyApp.tf);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView2.setText(objectItem.des + "");
		// The shared message is the title, a colon and a line break, then the full text.
		shareBody = objectItem.title + ":\n" + objectItem.des;
		ImageButton share = (ImageButton) root.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
		return root;
	}

}
