/*
 * Shows each ManateghObject as a cell with pretitle, title and a server thumbnail, and reports a
 * tap back to the hosting screen. The hosting context must be ManateghSelectFragment, which is
 * also an Activity: getView casts it to Activity to inflate rows, and the click listener casts it
 * to ManateghSelectFragment to call SelectItem.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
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
import ir.obvevik.rahian.fragment.ManateghSelectFragment;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

/**
 * The regions to pick from in ManateghSelectFragment. Tapping a cell returns the region's
 * "pretitle title" and id.
 */
public class MantagheSelectAdapter extends ArrayAdapter<ManateghObject> {

	Context mContext;
	int layoutResourceId;
	List<ManateghObject> data = null;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public MantagheSelectAdapter(Context mContext, int layoutResourceId,
						   List<ManateghObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		// This is the same singleton loader the other adapters use; a repeated init keeps the
		// first configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		final ManateghObject objectItem = data.get(position);

		TextView textView_pretitle = (TextView) row
				.findViewById(R.id.textView_pretitle);
		// Both texts are converted for display only; the values passed to SelectItem below are the
		// raw fields.
		textView_pretitle
				.setText(FormatHelper.toPersianNumber(objectItem.pretitle));

		TextView textView_title = (TextView) row
				.findViewById(R.id.textView_title);
		textView_title.setText(FormatHelper.toPersianNumber(objectItem.title));

		// The dashboard marks of the shared row layout stay hidden here.
		row.findViewById(R.id.imageView2).setVisibility(View.GONE);
		// Both marks are hidden on every call, so a reused row can never show either one in this
		// list.
		row.findViewById(R.id.imageView_new).setVisibility(View.GONE);

		// The thumbnail uses the same images/t<id>.jpg pattern as panorama downloads; region 5
		// loads Base_url plus components/com_rahian/images/t5.jpg.
		imageLoader.displayImage(MyApp.Base_url + "components/com_rahian/images/t" + objectItem.id + ".jpg",
				(ImageView) row.findViewById(R.id.imageView1));

		// The whole row is the tap target; a pretitle of A and a title of B send the name "A B"
		// together with the region's id.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((ManateghSelectFragment) mContext).SelectItem(objectItem.pretitle + " " + objectItem.title, objectItem.id);
			}
		});

		return row;
	}
}
