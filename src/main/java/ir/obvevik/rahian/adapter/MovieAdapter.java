/*
 * Fills each row of a movie list with a title, duration, size and thumbnail, and opens a details
 * or download screen on tap. As in MediaAdapter, the constructor configures the shared
 * ImageLoader. The local file name is built from ntype, id and the link's extension. A missing
 * file that MyApp still lists for download gets the progress overlay, and taps act only while that
 * overlay is hidden.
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
import ir.obvevik.rahian.fragment.MediaDetail;
import ir.obvevik.rahian.fragment.MediaDownload;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;

import java.io.File;
import java.util.List;

public class MovieAdapter extends ArrayAdapter<MediaObject> {

	public View convertview;
	Context mContext;
	int layoutResourceId;
	List<MediaObject> data = null;
	Typeface custom_font;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public MovieAdapter(Context mContext, int layoutResourceId,
			List<MediaObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.resetViewBeforeLoading(true)
		.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY)
				.threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}

		final MediaObject objectItem = data.get(position);

		final TextView TextView02 = (TextView) convertView
				.findViewById(R.id.TextView02);
		TextView02.setText( objectItem.title);
		
		final TextView TextView01 = (TextView) convertView
				.findViewById(R.id.TextView01);
		// Duration and size are each wrapped in fixed labels held as Unicode escapes, and the
		// numbers are shown as stored.
		TextView01.setText( "\u0632\u0645\u0627\u0646: "+objectItem.time + " \u062f\u0642\u06cc\u0642\u0647");
		
		final TextView TextView03 = (TextView) convertView
				.findViewById(R.id.TextView03);
		TextView03.setText( "\u062d\u062c\u0645: "+objectItem.size + " \u0645\u06af\u0627\u0628\u0627\u06cc\u062a");
		
		// Same thumbnail URL scheme, keyed only by id.
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
		String image_url = MyApp.Base_url
				+ "components/com_rahian/images/" + "mt" + objectItem.id
				+ ".jpg";
		imageLoader.displayImage(image_url, iv);
		
		
		final RelativeLayout RelativeLayoutprogressBar1 = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayoutprogressBar1);
		final TextView textView_bar = (TextView) convertView
				.findViewById(R.id.textView_bar);
		
		
		// Reset first so a recycled row does not keep the overlay of another item.
		RelativeLayoutprogressBar1.setVisibility(View.GONE);
		// If the link has no '.', lastIndexOf gives -1 and the whole link becomes the extension.
		// The click handler rebuilds this name, and the two must stay identical.
		final File file = new File(MyApp.SavePath + objectItem.ntype + "_"
				+ objectItem.id
				+ "."
				+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
		if (!file.exists()) {
			// Only a missing file that MyApp still lists shows the overlay, which is then
			// registered with MyApp.AddProgressBarToDownload.
			if (MyApp.CheckFroDownloadList(objectItem.id, objectItem.ntype)) {
				RelativeLayoutprogressBar1.setVisibility(View.VISIBLE);
				textView_bar.setVisibility(View.VISIBLE);
				textView_bar.setText("");
				MyApp.AddProgressBarToDownload(objectItem.id, objectItem.ntype, 1, RelativeLayoutprogressBar1, textView_bar,  null,null);
				
			}
		}
		
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing while the overlay shows a tracked download.
				if (RelativeLayoutprogressBar1.getVisibility() == View.GONE) {
					RelativeLayoutprogressBar1.setVisibility(View.GONE);
					final File file = new File(MyApp.SavePath + objectItem.ntype + "_"
							+ objectItem.id
							+ "."
							+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
					// An existing file opens MediaDetail with just the id.
					if (file.exists()) {
						
						Intent intent = new Intent(mContext, MediaDetail.class);
						intent.putExtra("id", ""+objectItem.id);
						mContext.startActivity(intent);

					} else {
						// Only the download screen also receives a title, taken from the region
						// row.
						Intent intent = new Intent(mContext, MediaDownload.class);
						intent.putExtra("id", ""+objectItem.id);
						// item is the region row for cid, not the media item. The region lookup
						// needs at least one row for cid.
						List<ManateghObject> items = MyApp.db
								.getManategh(" WHERE id=" + objectItem.cid);
						ManateghObject item = items.get(0);
						intent.putExtra("title", ""+item.atitle);
						mContext.startActivity(intent);

					}

				}
			}

		});
		
		

		return convertView;
	}

}
