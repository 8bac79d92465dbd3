/*
 * Shows one media item by id. It reads the row with MyApp.db.getMedia and its area with
 * getManategh via cid. It fills a header, a thumbnail loaded through the Universal Image Loader,
 * the title, a justified description, the size in megabytes and the length in minutes, with digits
 * turned Persian by FormatHelper. The thumbnail and a play button both start Movie with the path
 * of the local copy, and a third button shares that file. All setup happens once in onCreate, and
 * the click handlers only capture the final objectItem.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

import java.io.File;
import java.util.List;

public class MediaDetail extends Activity {
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_media_deatile);

		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// The id arrives as a string extra; a missing or non-numeric value makes parseInt throw,
		// and get(0) below likewise throws if no media row has this id.
		final int id = Integer.parseInt(intent.getStringExtra("id"));
		MyApp.Log("id", ":" + id);
		List<MediaObject> objectItems = MyApp.db.getMedia(" WHERE id=" + id, "");
		final MediaObject objectItem = objectItems.get(0);

		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		// Area lookup through the item's cid; its atitle is the header text unless the caller
		// passes a title extra.
		List<ManateghObject> items1 = MyApp.db.getManategh(" WHERE id="
				+ objectItem.cid);
		ManateghObject objectItem1 = items1.get(0);
		title = objectItem1.atitle;

		try {
			// A non-null title extra overrides the area name; a null extra or a thrown exception
			// falls back to atitle.
			title = intent.getStringExtra("title");
			if (title == null)
				title = objectItem1.atitle;
		} catch (Exception ex) {
			title = objectItem1.atitle;
		}
		MyApp.Log("mm", ":" + title);
		String type = "";
		// ntype 1 is film and 2 is audio; any other value keeps the layout's icon and an empty
		// type, so the header becomes just the title followed by " / ".
		if (objectItem.ntype == 1) {
			imageView1.setImageResource(R.drawable.movie_icon);
			type = "فیلم و مستند";
		}
		if (objectItem.ntype == 2) {
			imageView1.setImageResource(R.drawable.music_icon);
			type = "گالری صوت";
		}
		// title is null here only when both the extra and atitle are null.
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

		// The shared ImageLoader singleton is configured from this screen; the thumbnail URL is
		// fixed by the id, e.g. id 42 gives Base_url + "components/com_rahian/images/mp42.jpg".
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		imageLoader.displayImage(MyApp.Base_url
				+ "components/com_rahian/images/mp" + id + ".jpg",
				imageView_wide);

		TextView textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText(objectItem.title.trim() + "");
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
				Intent intent = new Intent(MediaDetail.this, Movie.class);
				// The local name is ntype_id.ext, where ext is the link's text after its last dot:
				// ntype 1, id 42 and a link ending in clip.mp4 give SavePath + "1_42.mp4". A link
				// without a dot makes lastIndexOf return -1, so the whole link becomes the
				// extension. This is the same filename that MediaDownload records.
				intent.putExtra("url",
						MyApp.SavePath
								+ objectItem.ntype
								+ "_"
								+ objectItem.id
								+ "."
								+ objectItem.link.substring(objectItem.link
										.lastIndexOf('.') + 1));
				startActivity(intent);
			}
		});
		ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Shares the same local file the play buttons open, as a film (ntype 1) or audio.
				sendIntent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.fromFile(new File(MyApp.SavePath
								+ objectItem.ntype + "_" + objectItem.id + "."
								+ objectItem.link.substring(objectItem.link
										.lastIndexOf('.') + 1))));
				sendIntent.setType(objectItem.ntype == 1 ? "video/*" : "audio/*");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		// Same action as tapping the thumbnail.
		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MediaDetail.this, Movie.class);
				intent.putExtra("url",
						MyApp.SavePath
								+ objectItem.ntype
								+ "_"
								+ objectItem.id
								+ "."
								+ objectItem.link.substring(objectItem.link
										.lastIndexOf('.') + 1));
				startActivity(intent);
			}
		});
	}
}
