/*
 * Shows one operation record on a single detail screen. The "id" extra from the starting Intent is
 * parsed and used to load the matching AmaliatObject, whose fields fill a banner image, a title,
 * four optional label/value rows, one always-shown row and three text sections. Optional rows are
 * set to GONE when their field is empty, so the layout closes up instead of leaving blank lines. A
 * back button finishes the activity, and a share button sends every field as plain text through
 * the system chooser. All of this runs once in onCreate; nothing reloads afterward.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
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
import ir.obvevik.rahian.object.AmaliatObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

import java.util.List;

public class AmaliatActivity extends Activity {
	/**
	 * Overwritten in onCreate by the parsed "id" extra; the 1 only holds until then.
	 */
	public int id = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_moarefiemantaghe);

		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		// Integer.parseInt throws NumberFormatException if the extra is missing (null) or not a
		// number, so the caller must pass the id as a decimal string such as "12".
		id = Integer.parseInt(value);
		MyApp.Log("id", ":" + id);

		// Because id is an int, the clause is always a plain number, e.g. " WHERE id=12".
		List<AmaliatObject> items = MyApp.db.getAmaliat(" WHERE id=" + id);
		// The first row is taken as the record, and an empty result makes get(0) throw
		// IndexOutOfBoundsException. It is final so the share listener below can read it.
		final AmaliatObject objectItem = items.get(0);

		// Images are cached on disk and in memory and scaled exactly to the view. The view is
		// cleared before each load, so an earlier picture is not shown while the new one
		// downloads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();
		// WeakMemoryCache lets the garbage collector reclaim cached bitmaps, and denying multiple
		// sizes keeps one decoded copy per URL in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).threadPriority(Thread.MAX_PRIORITY)
				.threadPoolSize(5).memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		// ImageLoader is a process-wide singleton, so this configuration goes to the same instance
		// that other screens use.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// The URL is built from the record's own id. For example, id 7 gives Base_url followed by
		// components/com_rahian/images/aw7.jpg.
		String imageUrl = MyApp.Base_url + "components/com_rahian/images/aw"
				+ objectItem.id + ".jpg";
		imageLoader.displayImage(imageUrl,
				(ImageView) findViewById(R.id.imageView_wide));

		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		// The header joins a fixed label with the operation title.
		myTextView1.setText("معرفی عملیات:" + objectItem.title);

		RelativeLayout RelativeLayout_title_row1 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_row1);
		// The four optional rows share one pattern: shown with a label and value when the field is
		// non-empty, GONE otherwise. Date and duration pass through FormatHelper.toPersianNumber,
		// while location and password are shown as stored.
		if (!MyApp.EmptyString(objectItem.cdate)) {
			RelativeLayout_title_row1.setVisibility(View.VISIBLE);
			TextView textView1 = (TextView) findViewById(R.id.textView1);
			textView1.setText("تاریخ عملیات:");
			TextView textView2 = (TextView) findViewById(R.id.textView2);
			textView2.setText(FormatHelper.toPersianNumber(objectItem.cdate));
		} else {
			RelativeLayout_title_row1.setVisibility(View.GONE);
		}

		RelativeLayout RelativeLayout_title_row2 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_row2);
		if (!MyApp.EmptyString(objectItem.stime)) {
			RelativeLayout_title_row2.setVisibility(View.VISIBLE);
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			textView3.setText("\u0645\u0640\u0640\u0640\u062f\u062a \u0627\u062c\u0631\u0627:");
			TextView textView4 = (TextView) findViewById(R.id.textView4);
			textView4.setText(FormatHelper.toPersianNumber(objectItem.stime));
		} else {
			RelativeLayout_title_row2.setVisibility(View.GONE);
		}

		RelativeLayout RelativeLayout_title_row3 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_row3);
		if (!MyApp.EmptyString(objectItem.slocation)) {
			RelativeLayout_title_row3.setVisibility(View.VISIBLE);
			TextView textView30 = (TextView) findViewById(R.id.textView30);
			textView30.setText("\u0645\u0640\u0640\u0640\u06a9\u0627\u0646 \u0627\u062c\u0631\u0627:");
			TextView textView40 = (TextView) findViewById(R.id.textView40);
			textView40.setText(objectItem.slocation);
		} else {
			RelativeLayout_title_row3.setVisibility(View.GONE);
		}

		RelativeLayout RelativeLayout_title_row4 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_row4);
		if (!MyApp.EmptyString(objectItem.pass)) {
			RelativeLayout_title_row4.setVisibility(View.VISIBLE);
			TextView textView50 = (TextView) findViewById(R.id.textView50);
			textView50.setText("\u0631\u0645\u0640\u0640\u0632 \u0639\u0645\u0644\u06cc\u0627\u062a:");
			TextView textView60 = (TextView) findViewById(R.id.textView60);
			// Concatenating with "" turns the value into a String; a null would appear as the text
			// "null".
			textView60.setText("" + objectItem.pass);
		} else {
			RelativeLayout_title_row4.setVisibility(View.GONE);
		}

		// Unlike the four rows above, this row is always visible, and edead is shown without an
		// empty check.
		RelativeLayout RelativeLayout_title_ext0 = (RelativeLayout) findViewById(R.id.RelativeLayout_title_ext0);
		RelativeLayout_title_ext0.setVisibility(View.VISIBLE);
		TextView textViewtitle_ext0 = (TextView) findViewById(R.id.textViewtitle_ext0);
		textViewtitle_ext0.setText("تلفات دشمن:");
		TextView textView_ext0 = (TextView) findViewById(R.id.textView_ext0);
		textView_ext0.setText(FormatHelper.toPersianNumber(objectItem.edead));

		// Each of the three sections below follows the same setup: make the block visible, give
		// its header a drawable background, then set typeface MyApp.tf and 14sp before setting the
		// text.
		RelativeLayout RelativeLayout0 = (RelativeLayout) findViewById(R.id.RelativeLayout_0);
		RelativeLayout0.setVisibility(View.VISIBLE);
		RelativeLayout RelativeLayout_head_0 = (RelativeLayout) findViewById(R.id.RelativeLayout_head_0);
		RelativeLayout_head_0.setBackgroundResource(R.drawable.yegan);
		JustifiedTextView textView_0 = (JustifiedTextView) findViewById(R.id.textView_0);
		textView_0.setTypeFace(MyApp.tf);
		textView_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView_0.setText(objectItem.yegan);

		RelativeLayout RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout_1);
		RelativeLayout1.setVisibility(View.VISIBLE);
		RelativeLayout RelativeLayout_head_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_head_1);
		RelativeLayout_head_1.setBackgroundResource(R.drawable.ahdaf);
		JustifiedTextView textView_1 = (JustifiedTextView) findViewById(R.id.textView_1);
		textView_1.setTypeFace(MyApp.tf);
		textView_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView_1.setText("" + objectItem.points);

		RelativeLayout RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout_2);
		RelativeLayout2.setVisibility(View.VISIBLE);
		RelativeLayout RelativeLayout_head_2 = (RelativeLayout) findViewById(R.id.RelativeLayout_head_2);
		RelativeLayout_head_2.setBackgroundResource(R.drawable.des_baner);
		JustifiedTextView textView_2 = (JustifiedTextView) findViewById(R.id.textView_2);
		textView_2.setTypeFace(MyApp.tf);
		textView_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// The description passes through FormatHelper.toPersianNumber, as the date and duration
		// values do.
		textView_2.setText("" + FormatHelper.toPersianNumber(objectItem.des));

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// finish closes this screen and returns to whichever activity started it.
				finish();
			}
		});
		
		
		ImageButton share_head_0 = (ImageButton) findViewById(R.id.share_head_0);
		share_head_0.setVisibility(View.VISIBLE);
		
		share_head_0.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View arg0) {    
	              Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	              // The shared text puts each field on its own labelled line, including empty
	              // fields. It uses the raw stored values, without the toPersianNumber pass used
	              // on screen.
	              String shareBody = "معرفی عملیات: " + objectItem.title + "\nتاریخ عملیات: " + objectItem.cdate + "\nمدت اجرا: " +
	            		  objectItem.stime + "\nمکان اجرا: " + objectItem.slocation + "\nرمز عملیات: " + objectItem.pass + "\nتلفات دشمن: " +
	            		  objectItem.edead + "\nیگان های عمل کننده: \n" + objectItem.yegan + "\n\nاهداف عملیات: \n" +
	            		  objectItem.points + "\n\nشرح عملیات:\n" + objectItem.des;

	              sharingIntent.setType("text/plain");
	              sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	              // createChooser always shows the app picker under the "Share via" title rather
	              // than going straight to a remembered default.
	              startActivity(Intent.createChooser(sharingIntent, "Share via"));
	          }
	      });

	}

}
