/*
 * Lists ShakhesObject records with name, lsemat, one line that combines sdate and edate behind two
 * fixed labels, and a picture fetched from the server through Universal Image Loader. The
 * constructor sets caching and scaling options and passes a configuration to the shared
 * ImageLoader singleton. Tapping a row's button area opens ShakhesActivity with the record's id as
 * a string extra.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.ShakhesActivity;
import ir.obvevik.rahian.object.ShakhesObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class ShakhesAdapter extends ArrayAdapter<ShakhesObject> {
	Context mContext;
	int layoutResourceId;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	List<ShakhesObject> data = null;
	Typeface custom_font;

	public ShakhesAdapter(Context mContext, int layoutResourceId,
			List<ShakhesObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

		// Disk and memory caching with exact scaling. resetViewBeforeLoading clears the ImageView
		// first, so a recycled row does not show the previous record's picture while the new one
		// loads.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();

		// Defaults for displayImage calls that pass no options: five threads at maximum priority,
		// a weak memory cache, and one cached size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only missing rows are inflated; views are found again on each bind because no holder is
		// kept.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}
		final ShakhesObject objectItem = data.get(position);

		TextView textView1 = (TextView) convertView
				.findViewById(R.id.TextView02);
		textView1.setText(objectItem.name);

		TextView textView2 = (TextView) convertView
				.findViewById(R.id.TextView01);
		textView2.setText(objectItem.lsemat);

		TextView textView3 = (TextView) convertView.findViewById(R.id.textView1);
		// The digit conversion runs on the whole composed line, so the digits of both dates are
		// converted in one pass.
		textView3.setText(FormatHelper.toPersianNumber("\u0648\u0644\u0627\u062f\u062a : "
				+ objectItem.sdate + "   \u0634\u0647\u0627\u062f\u062a : " + objectItem.edate));
		
		ImageView imageView1 = (ImageView) convertView
				.findViewById(R.id.imageView1);

		// For id 15 the request goes to Base_url + "components/com_rahian/images/st15.jpg";
		// loading is asynchronous and the view was reset first.
		imageLoader.displayImage(MyApp.Base_url
				+ "components/com_rahian/images/st" + objectItem.id + ".jpg",
				imageView1);

		RelativeLayout relativeLayout_btn = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout_btn);

		relativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ShakhesActivity.class);
				// The id travels as a String, so ShakhesActivity has to read it with
				// getStringExtra.
				intent.putExtra("id", objectItem.id + "");
				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

}
