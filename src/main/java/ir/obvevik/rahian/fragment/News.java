/*
 * Shows one news item chosen by the numeric id extra. It reads the row from the local database,
 * fills the title, summary, date and body views, and loads a wide image from the server using the
 * same id. The title, date and body are joined once into shareBody, which the share button's
 * listener sends as plain text through the system chooser. The back button only finishes the
 * activity.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ReportObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

public class News extends Activity {

	/**
	 * Starts at 1 but onCreate overwrites it from the intent extra; it keys both the database
	 * query and the image file name.
	 */
	public int id=1;
	/**
	 * Filled after the text views are set in onCreate, and read later when the share button is
	 * tapped.
	 */
	String shareBody = "";

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_news);

		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		// Throws NumberFormatException if the extra is missing or not a number, so the caller must
		// pass the id as a decimal string such as "12".
		id = Integer.parseInt(value);
		
		MyApp.Log("id", ":"+id);
		
		// Only the first row is used; if no news has this id, get(0) throws and the activity fails
		// to open.
		ReportObject objectItem=MyApp.db.getNews(" WHERE id="+id).get(0);
		
		TextView myTextView1=(TextView) findViewById(R.id.myTextView1);
		myTextView1.setText("خبر / "+FormatHelper.toPersianNumber(objectItem.cdate));
		
		JustifiedTextView textView1 = (JustifiedTextView) findViewById(R.id.textView1);

		textView1.setTypeFace(MyApp.tf);
				textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView1.setText(""+objectItem.title);
				
				JustifiedTextView textView2 = (JustifiedTextView) findViewById(R.id.textView2);
				textView2.setTypeFace(MyApp.tf);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView2.setText(""+objectItem.smallcontent);
				
				TextView textView3 = (TextView) findViewById(R.id.textView3);
				textView3.setText(FormatHelper.toPersianNumber("ارسال خبر : "+objectItem.cdate));

				JustifiedTextView textView4 = (JustifiedTextView) findViewById(R.id.textView4);
				textView4.setTypeFace(MyApp.tf);
				textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView4.setText(""+objectItem.content);
		
		// Built from the raw title and content; only the date is converted to Persian digits.
		shareBody = "«"+objectItem.title+"»\nتاریخ خبر: "+FormatHelper.toPersianNumber(objectItem.cdate)+"\n\n"+objectItem.content;
		
		
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
        // Configures the shared ImageLoader singleton with disk and memory caching, five threads
        // and a weak memory cache; init has to run before displayImage below.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5).memoryCache(new WeakMemoryCache()).denyCacheImageMultipleSizesInMemory().build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);   

        // For id 12 the image path is components/com_rahian/images/news_12.jpg under
        // MyApp.Base_url, and the view is reset before loading, as set in the options above.
        imageLoader.displayImage(  MyApp.Base_url+"components/com_rahian/images/news_"+id+".jpg", (ImageView) findViewById(R.id.imageView_wide));
        
        ImageButton imageView=(ImageButton) findViewById(R.id.imageView1);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}
		});
		
		
		ImageButton imageView_back=(ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
