/*
 * Lists ReportObject entries with a title, short content, a date whose digits pass through
 * FormatHelper.toPersianNumber, and a thumbnail fetched from the server by Universal Image Loader.
 * The constructor builds display options and a configuration for the shared ImageLoader singleton.
 * Tapping a row starts the News activity with the report's id as a string extra.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import ir.obvevik.rahian.fragment.News;
import ir.obvevik.rahian.object.ReportObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class ReportAdapter extends ArrayAdapter<ReportObject> {
	Context mContext;
	int layoutResourceId;
	List<ReportObject> data = null;
	/**
	 * This is the process-wide ImageLoader singleton, shared with any other code that calls
	 * getInstance.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public ReportAdapter(Context mContext, int layoutResourceId,
			List<ReportObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

		// Images are cached on disk and in memory and scaled exactly to the view. The view is
		// cleared before loading, so a recycled row does not show the old picture in the meantime.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();

		// Five loader threads at maximum priority and a weak-reference memory cache holding one
		// size per image. These options become the default for displayImage calls that pass none.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();

		imageLoader = ImageLoader.getInstance();
		// The library applies a configuration only on its first init; later calls on an already
		// initialised loader leave the existing configuration in place.
		imageLoader.init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}
		final ReportObject objectItem = data.get(position);
		TextView stitle = (TextView) convertView.findViewById(R.id.textView2);
		TextView title = (TextView) convertView.findViewById(R.id.textView1);

		TextView cdate = (TextView) convertView.findViewById(R.id.textView3);

		ImageView pic = (ImageView) convertView.findViewById(R.id.imageView1);

		RelativeLayout RelativeLayout_btn = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_btn);

		title.setText(objectItem.title);
		stitle.setText(objectItem.smallcontent);
		cdate.setText(FormatHelper.toPersianNumber(objectItem.cdate));

		// For id 7 the request goes to Base_url + "components/com_rahian/images/tmbn_7.jpg"; the
		// loader fetches it asynchronously and fills pic when it is done.
		imageLoader.displayImage(MyApp.Base_url
				+ "components/com_rahian/images/tmbn_" + objectItem.id
				+ ".jpg", pic);

		RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, News.class);
				// The id is sent as a String (id + ""), so the receiving activity has to read it
				// with getStringExtra.
				intent.putExtra("id", objectItem.id + "");
				mContext.startActivity(intent);
			}
		});
		MyApp.Log("ap", "9");
		return convertView;
	}

	@Override
	public ReportObject getItem(int position) {

		return data.get(position);
	}

}
