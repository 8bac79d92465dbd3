/*
 * Binds each row of a list of download records, showing the title, the size in megabytes, a group
 * label and a thumbnail picked by the record's ntype. The constructor builds display options and
 * initialises the ImageLoader singleton from getInstance. getView then reuses or inflates a row
 * and fills it from the list entry at that position. Thumbnails come from URLs under
 * MyApp.Base_url built from the record id.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.DownloadTableObject;

import java.util.List;

public class DownloadDoneAdapter extends ArrayAdapter<DownloadTableObject> {
	Context mContext;
	int layoutResourceId;
	List<DownloadTableObject> data = null;
	Typeface custom_font;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public DownloadDoneAdapter(Context mContext, int layoutResourceId,
			List<DownloadTableObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();
		// Five loader threads at maximum priority with a weak-reference memory cache;
		// denyCacheImageMultipleSizesInMemory keeps one decoded size per image URL in memory.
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
		View row = convertView;
		if (row == null) {
			// The context given to the constructor must be an Activity, or this cast throws when a
			// row has to be inflated.
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		DownloadTableObject objectItem = data.get(position);

		ImageView imageView = (ImageView) row.findViewById(R.id.imageView1);
		TextView text = (TextView) row.findViewById(R.id.textView1);
		text.setText(objectItem.title);

		TextView text2 = (TextView) row.findViewById(R.id.MyTextView2);
		try {
			// size holds a byte count as text, and dividing twice by 1024 gives megabytes; for
			// example "5242880" gives 5.0, shown as "5.00". A null or non-numeric size throws, so
			// the error is logged and text2 keeps whatever it held before.
			Float sz =Float.parseFloat(objectItem.size)/1024f/1024f;
			
			text2.setText("حجم فایل: "
					+ String.format("%.2f", sz) + " مگابایت");
		} catch (Exception e) {
			MyApp.Log("dw error", e.toString());
		}

		TextView text3 = (TextView) row.findViewById(R.id.textView3);
		// ntype 0, 1 and 2 load the mt<id>.jpg thumbnail and 10 loads t<id>.jpg; for id 7, ntype
		// 10 gives ".../images/t7.jpg". ntype 15 uses a bundled icon, and any other value sets
		// neither the image nor the group label.
		if (objectItem.ntype == 0) {
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/mt" + objectItem.id
					+ ".jpg", (ImageView) row.findViewById(R.id.imageView1));
			text3.setText("گروه: تصاویر");
		} else if (objectItem.ntype == 1) {
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/mt" + objectItem.id
					+ ".jpg", imageView);
			text3.setText("گروه: فیلم ها");
		} else if (objectItem.ntype == 2) {
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/mt" + objectItem.id
					+ ".jpg", imageView);
			text3.setText("گروه: صوتها");
		} else if (objectItem.ntype == 10) {
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/t" + objectItem.id
					+ ".jpg", imageView);
			text3.setText("گروه: پانوراما");
		} else if (objectItem.ntype == 15) {
			imageView.setImageResource(R.drawable.music2_icon);
			text3.setText("گروه:  ادعیه و زیارات");
		}

		return row;
	}
}
