/*
 * Shows one record's detail screen. The numeric id in the launching Intent's "id" extra selects a
 * single ShakhesObject from MyApp.db, and its fields fill fixed labels, optional rows and three
 * optional long-text sections. Optional rows and sections appear only when their string field is
 * non-empty, so each such field must be non-null or length() throws. A wide image is loaded in the
 * background from the server by id. A share button builds a plain-text summary of the same record
 * and hands it to the system chooser.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ShakhesObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

import java.util.List;

public class ShakhesActivity extends Activity {

	/**
	 * Defaults to 1 but is overwritten in onCreate before any use.
	 */
	public int id = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_moarefiemantaghe);

		Intent intent = getIntent();

		String value = intent.getStringExtra("id");
		// The extra must be a decimal integer string; a missing extra or text such as "12a" makes
		// parseInt throw NumberFormatException, and the activity fails to start. Because id is an
		// int, the WHERE clause built next can only contain digits.
		id = Integer.parseInt(value);
		MyApp.Log("id", ":" + id);

		List<ShakhesObject> items = MyApp.db.getShakhes(" WHERE id=" + id);
		// Assumes the query returns at least one row; an unknown id gives an empty list and get(0)
		// throws IndexOutOfBoundsException.
		final ShakhesObject objectItem = items.get(0);

		// Images are cached both on disk and in memory and scaled to exactly fit the target view.
		// The view is cleared before each load so a stale image is not shown while the new one
		// downloads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.build();
		// Loader threads run at the highest priority. Only one size of each image is kept in
		// the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		// The loader is a process-wide singleton, so init is called on the shared instance each
		// time this screen is created.
		ImageLoader imageLoader = ImageLoader.getInstance();
		// After init, the image URL is built from the record id: id 12 gives Base_url +
		// components/com_rahian/images/sw12.jpg, which is loaded into imageView_wide off the UI
		// thread.
		imageLoader.init(config);

// Load and display image asynchronously

		imageLoader.displayImage(MyApp.Base_url+"components/com_rahian/images/sw"+ objectItem.id+".jpg", (ImageView) findViewById(R.id.imageView_wide));

		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText("درباره " + objectItem.name);

		RelativeLayout RelativeLayout_title_row1 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_row1);
		// The father-name row is the only optional row hidden explicitly when empty; the birth
		// date, birth place and martyrdom date rows below are always filled.
		if (objectItem.fname.length() > 0) {
			TextView textView1 = (TextView) findViewById(R.id.textView1);
			textView1.setText("نام پـــــــــــــدر:");
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			textView2.setText(objectItem.fname);

		} else
			RelativeLayout_title_row1.setVisibility(View.GONE);

		TextView textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setText("تاریــخ ولادت:");
		TextView textView4 = (TextView) findViewById(R.id.textView4);
		// Dates, and later the des text, go through FormatHelper.toPersianNumber before display;
		// place names are shown unchanged.
		textView4.setText(FormatHelper.toPersianNumber(objectItem.sdate));

		TextView textView30 = (TextView) findViewById(R.id.textView30);
		textView30.setText("مــحل ولادت:");
		TextView textView40 = (TextView) findViewById(R.id.textView40);
		textView40.setText(objectItem.slocation);

		TextView textView50 = (TextView) findViewById(R.id.textView50);
		textView50.setText("تاریخ شـهادت:");
		TextView textView60 = (TextView) findViewById(R.id.textView60);
		textView60.setText(FormatHelper.toPersianNumber(objectItem.edate));
	
		// The three ext rows are switched to VISIBLE only when their field has text; nothing here
		// hides them, so their visibility otherwise comes from the layout.
		if (objectItem.elocation.length() > 0) {
			RelativeLayout RelativeLayout_title_ext0 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_ext0);
			RelativeLayout_title_ext0.setVisibility(View.VISIBLE);
			TextView textViewtitle_ext0 = (TextView) findViewById(R.id.textViewtitle_ext0);
			textViewtitle_ext0.setText("محل شـهادت:");
			TextView textView_ext0 = (TextView) findViewById(R.id.textView_ext0);
			textView_ext0.setText(objectItem.elocation);
		}
		
		if (objectItem.lsemat.length() > 0) {
			RelativeLayout RelativeLayout_title_ext1 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_ext1);
			RelativeLayout_title_ext1.setVisibility(View.VISIBLE);
			TextView textViewtitle_ext1 = (TextView) findViewById(R.id.textViewtitle_ext1);
			textViewtitle_ext1.setText("آخرین سـمت:");
			TextView textView_ext1 = (TextView) findViewById(R.id.textView_ext1);
			textView_ext1.setText(objectItem.lsemat);
		}
		
		if (objectItem.ext.length() > 0) {
			RelativeLayout RelativeLayout_title_ext2 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_ext2);
			RelativeLayout_title_ext2.setVisibility(View.VISIBLE);
			TextView textViewtitle_ext2 = (TextView) findViewById(R.id.textViewtitle_ext2);
			textViewtitle_ext2.setText("ویژگی شاخص:");
			TextView textView_ext2 = (TextView) findViewById(R.id.textView_ext2);
			textView_ext2.setText(objectItem.ext);
		}

		// Each of the three long-text sections (mazar, des, vasiat) follows the same steps: reveal
		// the container, set its header background, then give the JustifiedTextView the shared
		// MyApp.tf typeface at 14sp before setting its text.
		if (objectItem.mazar.length() > 0) {
			RelativeLayout RelativeLayout_0 = (RelativeLayout) findViewById(R.id.RelativeLayout_0);
			RelativeLayout_0.setVisibility(View.VISIBLE);

			RelativeLayout RelativeLayout_head_0 = (RelativeLayout) findViewById(R.id.RelativeLayout_head_0);
			RelativeLayout_head_0.setBackgroundResource(R.drawable.mazar);

			JustifiedTextView textView_0 = (JustifiedTextView) findViewById(R.id.textView_0);
			textView_0.setTypeFace(MyApp.tf);
			textView_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView_0.setText(""+objectItem.mazar);
		
		}
		if (objectItem.des.length() > 0) {
			RelativeLayout RelativeLayout_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_1);
			RelativeLayout_1.setVisibility(View.VISIBLE);

			RelativeLayout RelativeLayout_head_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_head_1);
			RelativeLayout_head_1.setBackgroundResource(R.drawable.zendegi);

			JustifiedTextView textView_1 = (JustifiedTextView) findViewById(R.id.textView_1);
			textView_1.setTypeFace(MyApp.tf);
			textView_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Only the des section is passed through toPersianNumber; mazar and vasiat text is
			// shown as stored.
			textView_1.setText(""+FormatHelper.toPersianNumber(objectItem.des));
		
		}
		if (objectItem.vasiat.length() > 0) {
			RelativeLayout RelativeLayout_2 = (RelativeLayout) findViewById(R.id.RelativeLayout_2);
			RelativeLayout_2.setVisibility(View.VISIBLE);

			RelativeLayout RelativeLayout_head_2 = (RelativeLayout) findViewById(R.id.RelativeLayout_head_2);
			RelativeLayout_head_2.setBackgroundResource(R.drawable.vasiat);

			JustifiedTextView textView_2 = (JustifiedTextView) findViewById(R.id.textView_2);
			textView_2.setTypeFace(MyApp.tf);
			textView_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView_2.setText(""+objectItem.vasiat);
		
		}
		
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		ImageButton share_head_0 = (ImageButton) findViewById(R.id.share_head_0);
		share_head_0.setVisibility(View.VISIBLE);
		// The share text is built at click time from the final objectItem captured by this
		// listener.
		share_head_0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				String shareBody = "نام: " + objectItem.name + "\n";
				if (objectItem.fname.length() > 0) {
					shareBody += "نام پـــــــــــــدر" + ": " + objectItem.fname + "\n";
				}
				// Unlike the screen, the share text always includes the death place, burial place
				// and biography lines, even when those fields are empty; an empty elocation still
				// yields its label followed by an empty value.
				shareBody += "تاریــخ ولادت" + ": "  + FormatHelper.toPersianNumber(objectItem.sdate) + "\n"
				+ "مــحل ولادت" + ": " + objectItem.slocation + "\n"
				+ "تاریخ شـهادت" + ": " + FormatHelper.toPersianNumber(objectItem.edate) + "\n"
				+ "محل شـهادت" + ": " + objectItem.elocation + "\n";
				if (objectItem.lsemat.length() > 0) {
					shareBody += "آخرین سمت" + ": " + objectItem.lsemat + "\n";
				}
				if (objectItem.ext.length() > 0) {
					shareBody += "ویژگی شاخص" + ": " + objectItem.ext + "\n";
				}
				shareBody +=  "محل مزار" + ": " + objectItem.mazar + "\n\n"
				+ "زندگینامه شهید: " + objectItem.des + "\n";

				// The will, when present, comes last, after a blank line, with its heading on its
				// own line.
				if (objectItem.vasiat.length() > 0) {
					shareBody += "\nوصیتنامه شهید: " + "\n"
				 + objectItem.vasiat ;
				}

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);

				sharingIntent.setType("text/plain");
				sharingIntent
						.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				// createChooser lets the user pick the receiving app each time; the text is
				// carried only in EXTRA_TEXT with MIME type text/plain.
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

	}
}
