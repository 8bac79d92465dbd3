/*
 * Shows the same details as MediaDetail (header, thumbnail, title, description, size, length) for
 * the item named by its id extra, but its thumbnail and button queue a download instead of
 * playing. When MyApp.Online is true, a click records a DownloadTableObject in MyApp.db, passes
 * the link to MyApp.AddToQDownloadFile and closes the screen; otherwise it only warns the user.
 * The row lookups, title fallback and image loading in onCreate run in the same order as in
 * MediaDetail.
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

import java.util.List;

public class MediaDownload extends Activity {
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_media_download);

		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// parseInt throws on a missing or non-numeric id extra, and get(0) throws when no row
		// matches, so the caller must pass an existing media id.
		final int id = Integer.parseInt(intent.getStringExtra("id"));
		MyApp.Log("id", ":" + id);
		List<MediaObject> objectItems = MyApp.db.getMedia(" WHERE id=" + id, "");
		final MediaObject objectItem = objectItems.get(0);
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		List<ManateghObject> items1 = MyApp.db.getManategh(" WHERE id="
				+ objectItem.cid);
		ManateghObject objectItem1 = items1.get(0);
		title = objectItem1.atitle;
		MyApp.Log("title", ":" + title);
		try {
			// A non-null title extra replaces the area name logged above; a null extra falls back
			// to atitle.
			title = intent.getStringExtra("title");
			if (title == null)
				title = objectItem1.atitle;
		} catch (Exception ex) {
			title = objectItem1.atitle;
		}
		MyApp.Log("mm", ":" + title);
		String type = "";
		// Only ntype 1 and 2 set an icon and a label; for any other value the header reads "title
		// / ".
		if (objectItem.ntype == 1) {
			imageView1.setImageResource(R.drawable.movie_icon);
			type = "فیلم و مستند";
		}
		if (objectItem.ntype == 2) {
			imageView1.setImageResource(R.drawable.music_icon);
			type = "گالری صوت";
		}
		if (title == null)
			myTextView1.setText(type.trim());
		else
			myTextView1.setText(title + " / " + type.trim());
		ImageView imageView_wide = (ImageView) findViewById(R.id.imageView_wide);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// The thumbnail is fetched from the server by id and cached in memory and on disk, e.g. id
		// 7 loads Base_url + "components/com_rahian/images/mp7.jpg".
		imageLoader.displayImage(MyApp.Base_url
				+ "components/com_rahian/images/mp" + id + ".jpg",
				imageView_wide);

		TextView textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText(objectItem.title.trim() + "");

		// The description is drawn with the app's shared typeface at 14sp.
		JustifiedTextView textViewdes = (JustifiedTextView) findViewById(R.id.textViewdes);
		textViewdes.setTypeFace(MyApp.tf);
		textViewdes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		textViewdes.setText(objectItem.des.trim() + "");

		TextView textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setText(FormatHelper.toPersianNumber(objectItem.size
				+ " مگابایت"));
		TextView textView40 = (TextView) findViewById(R.id.textView40);
		textView40.setText(FormatHelper.toPersianNumber(objectItem.time
				+ " دقیقه"));

		imageView_wide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// MyApp.Online is read at each click, not once in onCreate.
				if (MyApp.Online) {
					DownloadTableObject r = new DownloadTableObject();
					r.id = objectItem.id;
					// The filename is ntype_id.ext, where ext is the link's text after its last
					// dot, e.g. ntype 2, id 15 and a link ending in talk.mp3 give "2_15.mp3". path
					// adds the SavePath prefix, which gives the same file MediaDetail plays.
					r.filename = objectItem.ntype
							+ "_"
							+ objectItem.id
							+ "."
							+ objectItem.link.substring(objectItem.link
									.lastIndexOf('.') + 1);
					r.ntype = objectItem.ntype;
					r.path = MyApp.SavePath + r.filename;
					r.title = objectItem.title;
					r.url = objectItem.link;

					// Stores the download row, then queues the same link with the item's id, ntype
					// and extension; the screen closes right after queuing.
					MyApp.db.InsDownload(r);

					MyApp.AddToQDownloadFile(objectItem.link, objectItem.id,
							objectItem.ntype,
							objectItem.link.substring(objectItem.link
									.lastIndexOf('.') + 1));
					finish();
				} else {
					// Three identical long toasts are queued, which keeps the offline message up
					// for about three toast durations; the screen stays open.
					for (int i = 0; i < 3; i++)
						Toast.makeText(
								MediaDownload.this,
								"اتصال شما با اینترنت برقرار نمی باشد؛ پس از اتصال، این صفحه را مشاهده خواهید کرد",
								Toast.LENGTH_LONG).show();
				}
			}
		});
		// Same handler as the thumbnail's.
		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApp.Online) {
					DownloadTableObject r = new DownloadTableObject();
					r.id = objectItem.id;
					r.filename = objectItem.ntype
							+ "_"
							+ objectItem.id
							+ "."
							+ objectItem.link.substring(objectItem.link
									.lastIndexOf('.') + 1);
					r.ntype = objectItem.ntype;
					r.path = MyApp.SavePath + r.filename;
					r.title = objectItem.title;
					r.url = objectItem.link;

					MyApp.db.InsDownload(r);

					MyApp.AddToQDownloadFile(objectItem.link, objectItem.id,
							objectItem.ntype,
							objectItem.link.substring(objectItem.link
									.lastIndexOf('.') + 1));
					finish();
				} else {
					for (int i = 0; i < 3; i++)
						Toast.makeText(
								MediaDownload.this,
								"اتصال شما با اینترنت برقرار نمی باشد؛ پس از اتصال، این صفحه را مشاهده خواهید کرد",
								Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
