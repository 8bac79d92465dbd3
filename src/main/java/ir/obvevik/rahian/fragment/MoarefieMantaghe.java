/*
 * Shows the detail screen for one record, chosen by the integer id passed as the "id" string
 * extra. onCreate parses the id and resumes MyApp.mp when MyApp.musicplay is set. It then reads
 * the first row MyApp.db.getManategh returns for that id and fills the header, title, location,
 * ostan and justified about views from it. The share button sends the same fields as one
 * plain-text ACTION_SEND chooser, and a wide banner is loaded through Universal Image Loader from
 * a URL built from MyApp.Base_url and the id.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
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
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

import java.util.List;

public class MoarefieMantaghe extends Activity {

	/**
	 * Record id for this screen; onCreate overwrites the default of 1 from the "id" extra, and the
	 * id also selects the banner image file name.
	 */
	public int id = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_moarefiemantaghe);

		Intent intent = getIntent();
		// The id arrives as a string, so Integer.parseInt throws if the extra is absent or not a
		// decimal number; callers must put a numeric string.
		String value = intent.getStringExtra("id");
		id = Integer.parseInt(value);

		MyApp.Log("id", ":" + id);
		// MyApp.mp is started only when MyApp.musicplay is set, and any exception from it is
		// swallowed so the screen still opens.
		try {
			if (MyApp.musicplay) {
				MyApp.mp.start();
			}
		} catch (Exception e) {
		}
		// The parsed int is appended to a WHERE clause and only the first returned row is used;
		// get(0) throws when no row matches.
		List<ManateghObject> items = MyApp.db
				.getManategh(" WHERE id=" + id);
		final ManateghObject objectItem = items.get(0);

		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText("معرفی " + objectItem.atitle);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("نام منطقه:");
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText(objectItem.pretitle + " " + objectItem.title);

		TextView textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setText("\u0645\u0640\u0640\u0648\u0642\u0639\u06cc\u062a:");
		TextView textView4 = (TextView) findViewById(R.id.textView4);
		// Location and ostan names are fetched from MyApp.db using the item's location_id and
		// ostan_id.
		textView4.setText(MyApp.db.getLocationByID(objectItem.location_id));

		TextView textView30 = (TextView) findViewById(R.id.textView30);
		textView30.setText("\u0627\u0633\u0640\u0640\u0640\u0640\u062a\u0627\u0646:");
		TextView textView40 = (TextView) findViewById(R.id.textView40);
		textView40.setText(MyApp.db.getOstanByID(objectItem.ostan_id));

		// Hides the fourth title row and makes visible the block that holds the about text.
		RelativeLayout RelativeLayout_title_row4 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_row4);
		RelativeLayout_title_row4.setVisibility(View.GONE);

		RelativeLayout RelativeLayout0 = (RelativeLayout) findViewById(R.id.RelativeLayout_0);
		RelativeLayout0.setVisibility(View.VISIBLE);

		RelativeLayout RelativeLayout_head_0 = (RelativeLayout) findViewById(R.id.RelativeLayout_head_0);
		RelativeLayout_head_0.setBackgroundResource(R.drawable.des_baner);

		JustifiedTextView textView_0 = (JustifiedTextView) findViewById(R.id.textView_0);
		textView_0.setTypeFace(MyApp.tf);
		textView_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		// The about text passes through FormatHelper.toPersianNumber, the same conversion the
		// share text applies.
		textView_0.setText("" + FormatHelper.toPersianNumber(objectItem.about));

		ImageButton share_head_0 = (ImageButton) findViewById(R.id.share_head_0);
		share_head_0.setVisibility(View.VISIBLE);
		share_head_0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rebuilt on each tap, calling MyApp.db again for the location and ostan names;
				// fields are joined by newlines, with a blank line before the about section.
				String shareBody = "نام منطقه:" + objectItem.pretitle + " "
						+ objectItem.title + "\n\u0645\u0640\u0640\u0648\u0642\u0639\u06cc\u062a:"
						+ MyApp.db.getLocationByID(objectItem.location_id)
						+ "\n\u0627\u0633\u0640\u0640\u0640\u0640\u062a\u0627\u0646:"
						+ MyApp.db.getOstanByID(objectItem.ostan_id)
						+ "\n\nدرباره:\n"
						+ FormatHelper.toPersianNumber(objectItem.about);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

		// Cache to disk and memory, scale exactly to the view and clear the view before loading;
		// the loader singleton is initialised on each onCreate with these defaults, five threads
		// and a weak-reference memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).threadPriority(Thread.MAX_PRIORITY)
				.threadPoolSize(5).memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// For example, id 7 gives MyApp.Base_url followed by components/com_rahian/images/w7.jpg.
		imageLoader.displayImage(MyApp.Base_url + "components/com_rahian/images/w" + id + ".jpg",
				(ImageView) findViewById(R.id.imageView_wide));

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes this screen and returns to the previous one on the back stack.
				finish();
			}
		});

	}
}
