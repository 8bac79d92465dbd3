/*
 * Binds each AmaliatObject to a recycled row: title, location, a labeled date and a photo fetched
 * from the server through the shared Universal Image Loader instance. The constructor configures
 * that loader, getView fills the row, and a row listener hands the item's id to AmaliatActivity.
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
import ir.obvevik.rahian.fragment.AmaliatActivity;
import ir.obvevik.rahian.object.AmaliatObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

/**
 * Rows of AmaliatObject with a server photo. Tapping a row starts AmaliatActivity with the item
 * id.
 */
public class AmaliatAdapter extends ArrayAdapter<AmaliatObject> {
	Context mContext;
	int layoutResourceId;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	List<AmaliatObject> data = null;

	/**
	 * The context must be an Activity, because getView casts it to one to get a layout inflater.
	 */
	public AmaliatAdapter(Context mContext, int layoutResourceId,
			List<AmaliatObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

		// resetViewBeforeLoading clears a reused row's old picture before the new one arrives, and
		// EXACTLY scales the decoded image down to the target view's size.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();

		// ImageLoader is a process-wide singleton that the other adapters initialize the same way;
		// the library keeps the first configuration it was given and ignores repeated init calls.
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
		// Every text, the image and the listener are set on each call, because convertView may
		// still hold another item's values.
		final AmaliatObject objectItem = data.get(position);

		TextView textView1 = (TextView) convertView
				.findViewById(R.id.TextView02);
		textView1.setText(objectItem.title);

		TextView textView2 = (TextView) convertView
				.findViewById(R.id.TextView01);
		textView2.setText(objectItem.slocation);

		TextView textView3 = (TextView) convertView.findViewById(R.id.textView1);
		// The label is joined to cdate before conversion, so the whole string goes through
		// toPersianNumber.
		textView3.setText(FormatHelper.toPersianNumber("تاریخ : " + objectItem.cdate));

		// For id 7 the photo URL is Base_url followed by components/com_rahian/images/at7.jpg.
		ImageView imageView1 = (ImageView) convertView
				.findViewById(R.id.imageView1);

		// The list image of an operation is at, as AmaliatActivity's wide one is aw.
		imageLoader.displayImage(MyApp.Base_url
				+ "components/com_rahian/images/at" + objectItem.id + ".jpg",
				imageView1);

		RelativeLayout relativeLayout_btn = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout_btn);

		// Setting a new listener replaces the one a reused row carried, so the tap always opens
		// the item now shown.
		relativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, AmaliatActivity.class);
				// AmaliatActivity reads the id as a String extra.
				intent.putExtra("id", objectItem.id + "");
				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

}
