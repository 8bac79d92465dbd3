/*
 * Binds ManateghObject items to list rows. Each row shows titles in Persian digits, a remote
 * thumbnail and a badge that appears only between two dates. Dashboard items also get a strip of
 * seven day labels and an alarm time. The constructor sets up the shared ImageLoader singleton
 * that getView then uses for every thumbnail. Dashboard rows send taps on the picture area to
 * Panorama and taps on the title to SetAlarm, while other rows send any tap to Panorama. Before
 * Panorama opens, the app-wide MediaPlayer in MyApp is replaced and its play flags are cleared.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.Panorama;
import ir.obvevik.rahian.fragment.SetAlarm;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ManateghAdapter extends ArrayAdapter<ManateghObject> {

	Context mContext;
	int layoutResourceId;
	/**
	 * The same list handed to the superclass; getView reads each item from it by position.
	 */
	List<ManateghObject> data = null;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	Typeface custom_font;

	public ManateghAdapter(Context mContext, int layoutResourceId,
						   List<ManateghObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

		// Images are cached on disk and in memory and scaled exactly to the view. The view is
		// cleared before each load, so a recycled row never briefly shows the previous item's
		// thumbnail.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();
		// Five loader threads, a memory cache of weak references, and only one size of each image
		// kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		// getInstance returns one loader for the whole process, so the configuration applied by
		// init affects every screen that uses it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// The cast requires the adapter to be built with an Activity as its context; inflating
			// against parent with false gives layout params without attaching the row.
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		final ManateghObject objectItem = data.get(position);

		TextView textView_pretitle = (TextView) row
				.findViewById(R.id.textView_pretitle);
		textView_pretitle
				.setText(FormatHelper.toPersianNumber(objectItem.pretitle));

		TextView textView_title = (TextView) row
				.findViewById(R.id.textView_title);
		textView_title.setText(FormatHelper.toPersianNumber(objectItem.title));

		ImageView imageView2 = (ImageView) row.findViewById(R.id.imageView2);
		// The dashboard flag picks which of the two branches below sets up the row.
		if (objectItem.dashboard) {
			imageView2.setVisibility(View.VISIBLE);

			LinearLayout LinearLayout_days = (LinearLayout) row.findViewById(R.id.LinearLayout_days);
			LinearLayout_days.setVisibility(View.VISIBLE);
			// A recycled cell keeps its last colours, so every day starts grey again.
			for (int i = 0; i < LinearLayout_days.getChildCount(); i++) {
				((TextView) LinearLayout_days.getChildAt(i)).setTextColor(Color.parseColor("#9E9E9E"));
			}
			// Seven labels, day0 to day6, coloured from the digits in alertday further down.
			TextView textView_day6 = (TextView) row.findViewById(R.id.textView_day6);
			TextView textView_day5 = (TextView) row.findViewById(R.id.textView_day5);
			TextView textView_day4 = (TextView) row.findViewById(R.id.textView_day4);
			TextView textView_day3 = (TextView) row.findViewById(R.id.textView_day3);
			TextView textView_day2 = (TextView) row.findViewById(R.id.textView_day2);
			TextView textView_day1 = (TextView) row.findViewById(R.id.textView_day1);
			TextView textView_day0 = (TextView) row.findViewById(R.id.textView_day0);

			RelativeLayout relativeLayout1 = (RelativeLayout) row.findViewById(R.id.relativeLayout1);
			relativeLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The old player is stopped and released before a new one takes its place, so its
					// audio ends with it.
					try {
						// stop can throw when the player is in a state that does not allow it;
						// that failure is only logged, and release still runs.
						MyApp.mp.stop();
					} catch (Exception e) {
						MyApp.Log("player stop error", "1");
					}
					MyApp.mp.release();
					MyApp.mp = new MediaPlayer();
					MyApp.musicplay = false;
					MyApp.music_progress = 0;

					MyApp.Log("player Load 33", "OK");

					Intent intent = new Intent(ManateghAdapter.this.getContext(), Panorama.class);
					// The id travels as a String built by concatenation, for example 12 becomes
					// "12".
					intent.putExtra("id", "" + objectItem.id);
					ManateghAdapter.this.getContext().startActivity(intent);
				}
			});

			LinearLayout LinearLayout_title = (LinearLayout) row.findViewById(R.id.LinearLayout_title);
			LinearLayout_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Intent intent = new Intent(ManateghAdapter.this.getContext(), SetAlarm.class);
					intent.putExtra("id", "" + objectItem.id);
					intent.putExtra("title", "" + objectItem.atitle);
					ManateghAdapter.this.getContext().startActivity(intent);
				}
			});
			// Any exception in this block, such as a null alertday, ends it silently, leaving the
			// labels grey and the time view as it was.
			try {
				// Each digit in alertday colours one label, with digit d going to label (d + 2)
				// mod 7, so "06" colours day2 and day1. This works as a substring test, so the
				// digits may appear in any order.
				if (objectItem.alertday.contains("5"))
					textView_day0.setTextColor(Color.parseColor("#c86630"));

				if (objectItem.alertday.contains("6"))
					textView_day1.setTextColor(Color.parseColor("#c86630"));

				if (objectItem.alertday.contains("0"))
					textView_day2.setTextColor(Color.parseColor("#c86630"));

				if (objectItem.alertday.contains("1"))
					textView_day3.setTextColor(Color.parseColor("#c86630"));

				if (objectItem.alertday.contains("2"))
					textView_day4.setTextColor(Color.parseColor("#c86630"));

				if (objectItem.alertday.contains("3"))
					textView_day5.setTextColor(Color.parseColor("#c86630"));

				if (objectItem.alertday.contains("4"))
					textView_day6.setTextColor(Color.parseColor("#c86630"));

				TextView textView_time = (TextView) row.findViewById(R.id.textView_time);
				textView_time.setVisibility(View.VISIBLE);
				// An hour above zero is shown zero-padded, so hour 7 and minute 5 read "07:05"
				// after the prefix; hour 0 shows "--:--".
				if (objectItem.alerthour > 0) {
					if (objectItem.alerthour > 12) {
					}

					textView_time.setText("ساعت " + String.format("%02d", objectItem.alerthour) + ":" + String.format("%02d", objectItem.alertmin));
				} else
					textView_time.setText("--:--");

			} catch (Exception e) {
			}

		} else {
			// A recycled dashboard cell loses its days, its time and the clicks of its parts, so a
			// tap reaches the row.
			imageView2.setVisibility(View.GONE);
			row.findViewById(R.id.LinearLayout_days).setVisibility(View.GONE);
			row.findViewById(R.id.textView_time).setVisibility(View.GONE);
			row.findViewById(R.id.relativeLayout1).setClickable(false);
			row.findViewById(R.id.LinearLayout_title).setClickable(false);

			// setOnClickListener also makes the row clickable again, so taps land here now that
			// the inner parts no longer take them.
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The old player is stopped and released before a new one takes its place, so its
					// audio ends with it.
					try {
						MyApp.mp.stop();
					} catch (Exception e) {
						MyApp.Log("player stop error", "1");
					}
					MyApp.mp.release();
					MyApp.mp = new MediaPlayer();
					MyApp.musicplay = false;
					MyApp.music_progress = 0;

					MyApp.Log("player Load 33", "OK");

					Intent intent = new Intent(ManateghAdapter.this.getContext(), Panorama.class);
					intent.putExtra("id", "" + objectItem.id);
					ManateghAdapter.this.getContext().startActivity(intent);
				}
			});
		}

		ImageView imageView_new = (ImageView) row
				.findViewById(R.id.imageView_new);
		// Hidden on every bind and shown only when the date test below passes, so a recycled row
		// never keeps a stale badge.
		imageView_new.setVisibility(View.GONE);

		// The thumbnail path is built from the item id, for example id 12 gives Base_url +
		// "components/com_rahian/images/t12.jpg".
		imageLoader.displayImage(MyApp.Base_url + "components/com_rahian/images/t" + objectItem.id + ".jpg",
				(ImageView) row.findViewById(R.id.imageView1));

		if (objectItem.ext == 1) {
			try {
				// Entered when either date is non-empty. An empty or malformed date then fails in
				// parse, and the catch logs it and leaves the badge hidden.
				if (objectItem.extsdate.length() != 0
						|| objectItem.extedate.length() != 0) {

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					Calendar c = Calendar.getInstance();
					// Locale.ENGLISH keeps ASCII digits so the string matches the yyyy-MM-dd
					// pattern. Calendar.MONTH counts from 0, hence the +1.
					String today = String.format(Locale.ENGLISH, "%04d",
							c.get(Calendar.YEAR))
							+ "-"
							+ String.format(Locale.ENGLISH, "%02d",
							(c.get(Calendar.MONTH) + 1))
							+ "-"
							+ String.format(Locale.ENGLISH, "%02d",
							c.get(Calendar.DAY_OF_MONTH));

					Date daten = formatter.parse(today);
					Date dates = formatter.parse(objectItem.extsdate);
					Date datee = formatter.parse(objectItem.extedate);

					// Both bounds are strict, so the badge is hidden on the start date and on the
					// end date themselves.
					if (daten.compareTo(dates) > 0
							&& daten.compareTo(datee) < 0) {
						imageView_new.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				MyApp.Log("err ShahidAdapter", e.toString());
			}
		}

		return row;
	}
}
