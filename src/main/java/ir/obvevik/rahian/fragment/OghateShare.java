/*
 * Shows prayer times for one place chosen by the id extra. It reads the place from the local
 * database, loads its wide image from the server, and computes the day's times with PrayTime from
 * the two comma-separated numbers in mpos. The time zone passed to PrayTime depends on the current
 * Iranian month. Six of the returned times fill the text views, and the row that matches
 * pt.CurentItem after Calculate gets a highlight border. Background music is resumed when
 * MyApp.musicplay is set.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.obvevik.rahian.tools.IranianCalendar;
import ir.obvevik.rahian.tools.PrayTime;

import java.util.ArrayList;
import java.util.List;

public class OghateShare extends Activity {

    /**
     * Overwritten in onCreate from the intent extra.
     */
    public int id = 1;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_oghateshare);

		ImageView imageView_back=(ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        try {
            // Any exception from the player is ignored, so the screen still opens when playback
            // cannot start.
            if (MyApp.musicplay) MyApp.mp.start();
        }catch (Exception e){}
		
		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		// Throws NumberFormatException if the extra is missing or not numeric.
		id = Integer.parseInt(value);
		
		MyApp.Log("id", ":"+id);
		List<ManateghObject> item=MyApp.db.getManategh(" WHERE id="+id);
		// If no place has this id, get(0) throws and the activity fails to open.
		ManateghObject objectItem=item.get(0);
		
		
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5).memoryCache(new WeakMemoryCache()).denyCacheImageMultipleSizesInMemory().build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);   

        // For a place with id 7 the path is components/com_rahian/images/w7.jpg under
        // MyApp.Base_url.
        imageLoader.displayImage(  MyApp.Base_url+"components/com_rahian/images/w"+objectItem.id+".jpg", (ImageView) findViewById(R.id.imageView_wide));
        
		IranianCalendar iranianCalendar = new IranianCalendar();
		
		
		PrayTime pt = new PrayTime();
		// time zone offset: 4.5 in the first six months of the Iranian year, 3.5 after
		double tz=4.5;
		// Example: in month 7 the check is true and 3.5 is passed; in month 6 the offset stays
		// 4.5.
		if (iranianCalendar.getIranianMonth()>6)tz=3.5;
		
		MyApp.Log("tmp0", ":"+objectItem.mpos);
		
		// mpos must hold at least two comma-separated numbers: fewer parts make tmp[1] throw
		// below, and non-numeric text makes parseFloat throw. For example, "30.5,48.2" gives lu
		// 30.5 and lt 48.2.
		String[] tmp = objectItem.mpos.split(",");
		
		MyApp.Log("tmp", tmp[0]+":"+tmp[1]);
		
		Float lu,lt;
		lu = Float.parseFloat(tmp[0]);
		lt = Float.parseFloat(tmp[1]);
		
		MyApp.Log("tmp2", lu+":"+lt);
		
		// The returned list needs at least eight entries, because index 7 is read below; indexes 3
		// and 6 are never shown.
		ArrayList<String> prayerTimes = pt.Calculate(lu.floatValue(),lt.floatValue(), tz);
		
		
		TextView myTextView1=(TextView) findViewById(R.id.myTextView1);
		myTextView1.setText(objectItem.atitle);
		
		
		TextView textView1=(TextView) findViewById(R.id.textView1);
		textView1.setText("اوقات شرعی     "+iranianCalendar.getWeekDayStr()+" "+FormatHelper.toPersianNumber(iranianCalendar.getIranianDate()));
		
		TextView textView11=(TextView) findViewById(R.id.textView11);
		// Each view shows one list entry with its digits converted to Persian; views 11, 13, 15,
		// 17, 19 and 21 take indexes 0, 1, 2, 4, 5 and 7.
		textView11.setText(""+FormatHelper.toPersianNumber(prayerTimes.get(0)));
		
		TextView textView13=(TextView) findViewById(R.id.textView13);
		textView13.setText(""+FormatHelper.toPersianNumber(prayerTimes.get(1)));
		
		TextView textView15=(TextView) findViewById(R.id.textView15);
		textView15.setText(""+FormatHelper.toPersianNumber(prayerTimes.get(2)));
		
		TextView textView17=(TextView) findViewById(R.id.textView17);
		textView17.setText(""+FormatHelper.toPersianNumber(prayerTimes.get(4)));
		
		TextView textView19=(TextView) findViewById(R.id.textView19);
		textView19.setText(""+FormatHelper.toPersianNumber(prayerTimes.get(5)));
		
		TextView textView21=(TextView) findViewById(R.id.textView21);
		textView21.setText(""+FormatHelper.toPersianNumber(prayerTimes.get(7)));
		
		// CurentItem is read only after Calculate has run.
		MyApp.Log("pt.CurentItem", ":"+pt.CurentItem);
		
		RelativeLayout RelativeLayout100=(RelativeLayout) findViewById(R.id.RelativeLayout100);
		// Each row is highlighted only for its own value; the padding values are in pixels.
		if (pt.CurentItem==0)
		{
			RelativeLayout100.setBackgroundResource(R.drawable.border_select_time);
			RelativeLayout100.setPadding(30, 0, 30, 0);
		}
		
		RelativeLayout RelativeLayout101=(RelativeLayout) findViewById(R.id.RelativeLayout101);
		if (pt.CurentItem==1)
		{
			RelativeLayout101.setBackgroundResource(R.drawable.border_select_time);
			RelativeLayout101.setPadding(30, 0, 30, 0);
		}
		
		RelativeLayout RelativeLayout102=(RelativeLayout) findViewById(R.id.RelativeLayout102);
		if (pt.CurentItem==2)
		{
			RelativeLayout102.setBackgroundResource(R.drawable.border_select_time);
			RelativeLayout102.setPadding(30, 0, 30, 0);
		}
		
		RelativeLayout RelativeLayout103=(RelativeLayout) findViewById(R.id.RelativeLayout103);
		// Both 3 and 4 highlight this row.
		if (pt.CurentItem==3 || pt.CurentItem==4)
		{
			RelativeLayout103.setBackgroundResource(R.drawable.border_select_time);
			RelativeLayout103.setPadding(30, 0, 30, 0);
		}
		
		RelativeLayout RelativeLayout104=(RelativeLayout) findViewById(R.id.RelativeLayout104);
		if (pt.CurentItem==5)
		{
			RelativeLayout104.setBackgroundResource(R.drawable.border_select_time);
			RelativeLayout104.setPadding(30, 0, 30, 0);
		}
		
		RelativeLayout RelativeLayout105=(RelativeLayout) findViewById(R.id.RelativeLayout105);
		// Any value above 5 lands here, so 6 and 7 both highlight the last row; a negative value
		// highlights no row.
		if (pt.CurentItem>5)
		{
			RelativeLayout105.setBackgroundResource(R.drawable.border_select_time);
			RelativeLayout105.setPadding(30, 0, 30, 0);
		}
		

		
	}
	
}
