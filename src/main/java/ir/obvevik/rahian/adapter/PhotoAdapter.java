/*
 * Fills one grid cell per MediaObject with its server thumbnail and makes the image itself the tap
 * target. A tap starts PhotoLimit with the photo's id and its cid as the filter. The constructor
 * only sets up the shared image loader, and the hosting context must be an Activity for getView's
 * inflater cast.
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

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.PhotoLimit;
import ir.obvevik.rahian.object.MediaObject;

import java.util.List;

/**
 * The photo grid of one region. Tapping a photo opens PhotoLimit on it, stepping within the
 * region.
 */
public class PhotoAdapter extends ArrayAdapter<MediaObject> {
	Context mContext;
	int layoutResourceId;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	List<MediaObject> data = null;

	public PhotoAdapter(Context mContext, int layoutResourceId,
			List<MediaObject> data) {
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

		// The loader is a shared singleton; a repeated init keeps whichever configuration came
		// first.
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
		final MediaObject objectItem = data.get(position);

		ImageView imageView1 = (ImageView) convertView
				.findViewById(R.id.imageView1);
		// This uses the mt<id>.jpg thumbnail, the same one DownloadAdapter shows for types 0 to 2.
		imageLoader.displayImage(MyApp.Base_url
				+ "components/com_rahian/images/mt" + objectItem.id + ".jpg",
				imageView1);

		// Only the image listens for taps, not the rest of the cell; the listener is replaced on
		// each call, so a reused cell opens its current photo.
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, PhotoLimit.class);
				// PhotoLimit reads both as String extras.
				intent.putExtra("id", objectItem.id + "");
				// cid goes out as the filter; for id 15 and cid 3 the extras are "15" and "3".
				intent.putExtra("filter", objectItem.cid + "");
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
