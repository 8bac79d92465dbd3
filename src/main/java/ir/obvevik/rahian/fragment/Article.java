/*
 * Shows one news article chosen by the "id" extra. The record is loaded from MyApp.db, its title,
 * subtitle, date and body fill the text views, and a banner is loaded by URL through the shared
 * ImageLoader. The share text is built in onCreate and stored in the shareBody field, which the
 * share button's listener reads when tapped. A back button finishes the activity.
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
import ir.obvevik.rahian.object.ArticleObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

import java.util.List;

public class Article extends Activity {
	public int id = 1;
	/**
	 * This is a field rather than a local so the anonymous click listener can read it; it stays
	 * empty only until onCreate assigns it.
	 */
	String shareBody = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_news);
		
		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		// Throws NumberFormatException when the extra is absent or not numeric.
		id = Integer.parseInt(value);
		MyApp.Log("id", ":" + id);
		
		List<ArticleObject> items = MyApp.db.getArticle(" WHERE id=" + id);
		// Only the first matching row is used; if no row matches, get(0) throws
		// IndexOutOfBoundsException.
		ArticleObject objectItem = items.get(0);
		

		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText("اطلاعیه / " + FormatHelper.toPersianNumber(objectItem.cdate));

		JustifiedTextView textView1 = (JustifiedTextView) findViewById(R.id.textView1);
		textView1.setTypeFace(MyApp.tf);
		// The title uses 16sp while the subtitle and body use 14sp, and each view gets MyApp.tf
		// before its text is set.
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		textView1.setText("" + objectItem.title);
		
		JustifiedTextView textView2 = (JustifiedTextView) findViewById(R.id.textView2);
		textView2.setTypeFace(MyApp.tf);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		textView2.setText("" + objectItem.stitle);
		
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		// Here the label and the date go to toPersianNumber together as one string, whereas the
		// header passes only the date.
		textView3.setText(FormatHelper.toPersianNumber("ارسال خبر : " + objectItem.cdate));

		JustifiedTextView textView4 = (JustifiedTextView) findViewById(R.id.textView4);
		textView4.setTypeFace(MyApp.tf);
		textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		textView4.setText("" + objectItem.des);
		
		// The title is wrapped in guillemets, followed by the converted date, a blank line and the
		// body. The subtitle is left out.
		shareBody = "«"+objectItem.title+"»\nتاریخ خبر: " + FormatHelper.toPersianNumber(objectItem.cdate) + "\n\n" + objectItem.des;
		
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(options).threadPriority(Thread.MAX_PRIORITY)
		.threadPoolSize(5).memoryCache(new WeakMemoryCache())
		.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// The URL is built from the Intent's id rather than objectItem.id. For example, id 5 gives
		// Base_url followed by components/com_rahian/images/article_5.jpg.
		String imageUrl = MyApp.Base_url+"components/com_rahian/images/article_" + id+".jpg";
		imageLoader.displayImage(imageUrl, (ImageView) findViewById(R.id.imageView_wide));
		
		// sharing implementation
        ImageButton imageView1 = (ImageButton) findViewById(R.id.imageView1);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = "";
                // The subject is always sent as an empty string.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
		
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
