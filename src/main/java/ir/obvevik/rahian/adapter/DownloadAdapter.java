/*
 * Fills one row per Download with its title, a group label and a thumbnail chosen by its type,
 * then hands the row's progress views to the Download itself through AddProgressBar. From then on
 * the Download, not this adapter, updates those views, and MyApp.RemoveFromDownloadList hides them
 * when a download started at once finishes. The constructor only configures the shared image
 * loader.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.tools.Download;

import java.util.List;

/**
 * The running and queued downloads. Each row attaches its progress views to its Download, so the
 * download's progress shows in it.
 */
public class DownloadAdapter extends ArrayAdapter<Download> {
	Context mContext;
	int layoutResourceId;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	List<Download> data = null;

	/**
	 * mContext must be an Activity, as getView casts it to inflate rows.
	 */
	public DownloadAdapter(Context mContext, int layoutResourceId,
			List<Download> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();

		// The image loader is a singleton shared with the other adapters; once it is initialized,
		// later init calls leave its first configuration in place.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}
		final Download objectItem = data.get(position);

		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		// The title comes from the download table row found when the Download was made, or is
		// empty if no row matched.
		textView1.setText(objectItem.title);

		TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
		ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
		// The same thumbnails and group names as DownloadDoneAdapter.
		if (objectItem.type == 0 || objectItem.type == 1 || objectItem.type == 2) {
			// Types 0, 1 and 2 share the mt thumbnail; for type 1 and id 42 the row loads mt42.jpg
			// and shows the films label.
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/mt" + objectItem.id + ".jpg", imageView1);
			textView2.setText(objectItem.type == 0 ? "گروه: تصاویر" : objectItem.type == 1 ? "گروه: فیلم ها" : "گروه: صوتها");
		} else if (objectItem.type == 10) {
			// Type 10, a panorama archive, uses the t thumbnail, the same URL pattern as the
			// region cells of MantagheSelectAdapter.
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/t" + objectItem.id + ".jpg", imageView1);
			textView2.setText("گروه: پانوراما");
		} else if (objectItem.type == 15) {
			// Type 15 shows a bundled icon instead of a server image; any type not listed above
			// gets only the narration label and no image call.
			imageView1.setImageResource(R.drawable.music2_icon);
			textView2.setText("گروه:  ادعیه و زیارات");
		} else {
			textView2.setText("گروه: روایتگری");
		}

		RelativeLayout RelativeLayoutprogressBar1 = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayoutprogressBar1);
		// Passing this row's bar, counters and progress bar lets the Download draw its own
		// progress here; it runs on every getView, so the Download now shown gets the row it is
		// drawn in.
		objectItem.AddProgressBar(0, RelativeLayoutprogressBar1,
				(TextView) convertView.findViewById(R.id.textView_now),
				(TextView) convertView.findViewById(R.id.textView_total),
				(ProgressBar) convertView.findViewById(R.id.progressBar1));

		return convertView;
	}

}
