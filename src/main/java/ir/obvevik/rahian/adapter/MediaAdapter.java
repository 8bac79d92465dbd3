/*
 * Fills each row of a media list with a title, one type icon and a thumbnail, and sends a tap to a
 * screen chosen by the item's type and by whether its file is already on disk. The constructor
 * builds display options and passes a configuration to the shared ImageLoader. getView then reads
 * the item at the position and fills an empty title from the region table in MyApp.db. For a
 * missing file that MyApp.CheckFroDownloadList still reports, it shows the progress overlay and
 * hands it to MyApp. The click handler acts only while that overlay is hidden.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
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
import ir.obvevik.rahian.fragment.MediaDetail;
import ir.obvevik.rahian.fragment.MediaDownload;
import ir.obvevik.rahian.fragment.MediaFragment;
import ir.obvevik.rahian.fragment.Music;
import ir.obvevik.rahian.fragment.Photo;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;

import java.io.File;
import java.util.List;

public class MediaAdapter extends ArrayAdapter<MediaObject> {

	public View convertview;
	Context mContext;
	int layoutResourceId;
	List<MediaObject> data = null;
	Typeface custom_font;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public MediaAdapter(Context mContext, int layoutResourceId,
			List<MediaObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
		// Images are cached on disk and in memory and scaled exactly to the view. The view is
		// cleared before each load, so a recycled row does not briefly show the previous
		// thumbnail.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();

		// Uses five loader threads at maximum priority and a weak-reference memory cache that
		// keeps only one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY)
				.threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();

		// ImageLoader is a process-wide singleton, so this configuration applies to every caller
		// of getInstance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses a recycled row when the list supplies one. Otherwise it inflates the layout,
		// which requires mContext to be an Activity.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}

		final MediaObject objectItem = data.get(position);

		final TextView textView_name = (TextView) convertView
				.findViewById(R.id.textView_title);
		String tmp = objectItem.title;

		// An empty title falls back to the atitle of the first region row whose id equals the
		// item's cid. The query must return at least one row, or get(0) throws.
		if (tmp.length() == 0) {
			List<ManateghObject> items = MyApp.db
					.getManategh(" WHERE id=" + objectItem.cid);
			ManateghObject item = items.get(0);
			tmp = item.atitle;
		}

		// Titles shorter than 28 characters throw here and are kept as they are
		try {
			// A 40-character title becomes its first 28 characters plus "...", 31 characters in
			// all.
			tmp = tmp.substring(0, 28);
			tmp = tmp + "...";
		} catch (Exception e) {
		}

		textView_name.setText(tmp);

		final ImageView imageView_music = (ImageView) convertView
				.findViewById(R.id.imageView_music);
		final ImageView imageView_photo = (ImageView) convertView
				.findViewById(R.id.imageView_photo);
		final ImageView imageView_play = (ImageView) convertView
				.findViewById(R.id.imageView_play);

		final RelativeLayout RelativeLayoutprogressBar1 = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayoutprogressBar1);
		final ProgressBar bar = (ProgressBar) convertView
				.findViewById(R.id.progressBar1);
		final TextView textView_bar = (TextView) convertView
				.findViewById(R.id.textView_bar);
		// All three icons are hidden first because the row may be recycled from an item of another
		// type. Exactly one is then shown: ntype 0 shows the photo icon, 1 the play icon, and any
		// other value the music icon.
		imageView_photo.setVisibility(View.GONE);
		imageView_play.setVisibility(View.GONE);
		imageView_music.setVisibility(View.GONE);
		if (objectItem.ntype == 0) {
			RelativeLayoutprogressBar1.setVisibility(View.GONE);
			imageView_photo.setVisibility(View.VISIBLE);
		} else if (objectItem.ntype == 1) {
			RelativeLayoutprogressBar1.setVisibility(View.GONE);
			imageView_play.setVisibility(View.VISIBLE);
			// The local name is SavePath + ntype + "_" + id + "." + the link's extension. For
			// ntype 1, id 7 and a link ending "clip.mp4" it is SavePath + "1_7.mp4". With no '.'
			// in the link, lastIndexOf gives -1 and the whole link becomes the extension. The
			// click handler rebuilds the same name and must match it.
			final File file = new File(MyApp.SavePath + objectItem.ntype + "_"
					+ objectItem.id
					+ "."
					+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
			if (!file.exists()) {
				// The overlay appears only when the file is missing and MyApp still lists the
				// item. Its text is blanked before the overlay and text view are handed to
				// MyApp.AddProgressBarToDownload.
				if (MyApp.CheckFroDownloadList(objectItem.id, objectItem.ntype)) {
					RelativeLayoutprogressBar1.setVisibility(View.VISIBLE);
					textView_bar.setVisibility(View.VISIBLE);
					textView_bar.setText("");
					MyApp.AddProgressBarToDownload(objectItem.id, objectItem.ntype, 1, RelativeLayoutprogressBar1, textView_bar,  null,null);
					
				}
			}
			
		} else {
			// Covers every ntype other than 0 and 1.
			RelativeLayoutprogressBar1.setVisibility(View.GONE);
			imageView_music.setVisibility(View.VISIBLE);
			final File file = new File(MyApp.SavePath + objectItem.ntype + "_"
					+ objectItem.id
					+ "."
					+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
			if (!file.exists()) {

				if (MyApp.CheckFroDownloadList(objectItem.id, objectItem.ntype)) {
					RelativeLayoutprogressBar1.setVisibility(View.VISIBLE);
					textView_bar.setVisibility(View.VISIBLE);
					textView_bar.setText("");
					MyApp.AddProgressBarToDownload(objectItem.id, objectItem.ntype, 1, RelativeLayoutprogressBar1, textView_bar, null,null);
					
				}
			}
			
		}
		// Found by the tag "MediaFragment" in the hosting FragmentActivity. Only the photo branch
		// uses it, writing the tapped id into curentid.
		MediaFragment fragment = (MediaFragment) ((FragmentActivity)  mContext).getSupportFragmentManager().findFragmentByTag("MediaFragment");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible overlay marks a tracked download, so taps do nothing until it is
				// hidden.
				if (RelativeLayoutprogressBar1.getVisibility() == View.GONE) {
					if (objectItem.ntype == 0) {
						fragment.curentid = objectItem.id;
						Intent intent = new Intent(mContext, Photo.class);
						intent.putExtra("id", "" + objectItem.id);

						mContext.startActivity(intent);

					} else if (objectItem.ntype == 1) {
						RelativeLayoutprogressBar1.setVisibility(View.GONE);
						imageView_play.setVisibility(View.VISIBLE);
						final File file = new File(MyApp.SavePath
								+ objectItem.ntype + "_" + objectItem.id + "."
								+ objectItem.link.substring(
										objectItem.link.lastIndexOf('.') + 1));
						// An existing file opens MediaDetail and a missing one opens
						// MediaDownload. Both receive the id as a string extra.
						if (file.exists()) {
							MyApp.Log("dsdddddddddddddd", "dddddddddddddddddddd");
							Intent intent = new Intent(mContext,
									MediaDetail.class);
							intent.putExtra("id", "" + objectItem.id);

							mContext.startActivity(intent);

						} else {
							MyApp.Log("dsdddddddddddddd", "dddddddddddddddddddd222");
							Intent intent = new Intent(mContext,
									MediaDownload.class);
							intent.putExtra("id", "" + objectItem.id);

							mContext.startActivity(intent);

						}

					} else {
						RelativeLayoutprogressBar1.setVisibility(View.GONE);
						imageView_music.setVisibility(View.VISIBLE);
						final File file = new File(MyApp.SavePath
								+ objectItem.ntype + "_" + objectItem.id + "."
								+ objectItem.link.substring(
										objectItem.link.lastIndexOf('.') + 1));
						// Audio items open Music when the file exists and the download screen
						// otherwise.
						if (file.exists()) {
							Intent intent = new Intent(mContext, Music.class);
							intent.putExtra("id", "" + objectItem.id);

							mContext.startActivity(intent);

						} else {
							Intent intent = new Intent(mContext,
									MediaDownload.class);
							intent.putExtra("id", "" + objectItem.id);

							mContext.startActivity(intent);

						}
					}

				}

			}
		});
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
		// The thumbnail URL depends only on the id, whatever the type. For example, id 12 gives
		// Base_url + "components/com_rahian/images/mt12.jpg".
		String image_url = MyApp.Base_url
				+ "components/com_rahian/images/" + "mt" + objectItem.id
				+ ".jpg";
		imageLoader.displayImage(image_url, iv);

		return convertView;
	}

}
