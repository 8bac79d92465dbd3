/*
 * Shows the current weather and a seven-day forecast for one ManateghObject row, chosen by the
 * intent id, using coordinates taken from its mpos. When either connectivity check fails, it
 * renders the newest cached WetherObject for those coordinates. Otherwise it requests JSON through
 * Ion, caches the parsed record with InsWether and renders it, and it falls back to the cache if
 * the request fails. filldata is the only renderer, and it also sets pdate, which the offline
 * notice reads, so filldata must run before that notice is built.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.WetherObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.obvevik.rahian.tools.IranianCalendar;

import java.util.List;

public class WetherActivity extends Activity {
	public int id = 1;
	/**
	 * Holds the Iranian date of the shown record in Persian digits, as set by filldata. It stays
	 * empty until a render succeeds.
	 */
	public String pdate="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_wether);
		
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { finish();}
		});

		// Starts the shared player only when the app's music flag is set. Any exception is
		// swallowed, so a missing player cannot stop the screen from opening.
		try { if (MyApp.musicplay) MyApp.mp.start();} catch (Exception e) { }
		
		Intent in = getIntent();
		String id1 = in.getStringExtra("id");
		// The "id" extra has to be a decimal string; otherwise parseInt throws before anything is
		// shown.
		id = Integer.parseInt(id1);
		MyApp.Log("id", ":" + id);
		
		String Where=" WHERE id="+id;
		List<ManateghObject> TList = MyApp.db.getManategh(Where);
		// Assumes the id matches at least one row; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		ManateghObject objectItem=TList.get(0);
		
		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText(objectItem.atitle);

		TextView MyTextView_location = (TextView) findViewById(R.id.MyTextView_location);
		MyTextView_location.setText(""+objectItem.atitle);
		
		// mpos is split on the comma: the first part is used as lat and the second as lon, both
		// for the cache lookup and for the web request.
		String[] dt = objectItem.mpos.split(",");
		
		IranianCalendar ic=new IranianCalendar();
		// The offline branch is taken when either check is false; the web request is made only
		// when both pass.
		if(!MyApp.hasConnection() || !MyApp.Online){
			//Offline code here
			Where=" WHERE lat='"+dt[0]+"' and lon='"+dt[1]+"' ORDER BY cdate DESC LIMIT 1";
			WetherObject r = MyApp.db.getWether(Where);
			// Rendering comes first because the notice below embeds pdate. If rendering fails,
			// pdate keeps its earlier value, which is empty on a fresh screen.
			filldata(r);
			// The same long toast is queued three times; Android shows queued toasts one after
			// another, so the message stays on screen for three toast durations.
			for (int i = 0; i < 3; i++) {
				Toast.makeText(this, "اتصال شما به اینترنت برقرار نمی باشد. لطفاً جهت مشاهده تغییرات آب و هوایی به لحظه، پس از اتصال، مجدداً تلاش نمایید... در حال حاضر اطلاعات آب و هوایی آخرین بروز رسانی، مربوط به تاریخ «"+pdate+"» به شما نمایش داده خواهد شد."
						, Toast.LENGTH_LONG).show();
			}
			// Returning here skips the web request completely.
			return;
		}
		//Calling Web Service
		try{
			// Only exceptions thrown while the request is being set up are caught here. A failed
			// request is reported later to the callback's onCompleted.
			GetData(dt[0],dt[1],ic.getGregorianDate() );
		} catch (Exception ex) { MyApp.Log("GetData error", ex.toString());}
 	}
	
	/**
	 * Maps an icon code, a two-digit group plus a d or n suffix such as "10n", to its drawable.
	 * Any other code, including one with different case, returns 0, and setBackgroundResource(0)
	 * then clears the image.
	 */
	int getPic(String picid){
		int resid=0;
		if(picid.equals("01d")) resid=R.drawable.i01d; if(picid.equals("01n")) resid=R.drawable.i01n;
		if(picid.equals("02d")) resid=R.drawable.i02d; if(picid.equals("02n")) resid=R.drawable.i02n;
		if(picid.equals("03d")) resid=R.drawable.i03d; if(picid.equals("03n")) resid=R.drawable.i03n;
		if(picid.equals("04d")) resid=R.drawable.i04d; if(picid.equals("04n")) resid=R.drawable.i04n;
		if(picid.equals("09d")) resid=R.drawable.i09d; if(picid.equals("09n")) resid=R.drawable.i09n;
		if(picid.equals("10d")) resid=R.drawable.i10d; if(picid.equals("10n")) resid=R.drawable.i10n;
		if(picid.equals("11d")) resid=R.drawable.i11d; if(picid.equals("11n")) resid=R.drawable.i11n;
		if(picid.equals("13d")) resid=R.drawable.i13d; if(picid.equals("13n")) resid=R.drawable.i13n;
		if(picid.equals("50d")) resid=R.drawable.i50d; if(picid.equals("50n")) resid=R.drawable.i50n;
		
		return resid;
	}

	/**
	 * Fills every view from one record inside a single try. A null record, a cdate that is not
	 * three numbers, or a missing view is logged and shows the connection toast, while views
	 * already set before the failure keep their new values.
	 */
	void filldata(WetherObject r){
		try { MyApp.Log("r.cdate", ":" + r.cdate);
			// cdate is read as Gregorian year/month/day, for example "2020/3/5" becomes 2020, 3,
			// 5, which are passed to setGregorianDate in that order.
			String[] dt = r.cdate.split("/");
			IranianCalendar ic=new IranianCalendar();
			ic.setGregorianDate(Integer.parseInt( dt[0]),Integer.parseInt(dt[1]),Integer.parseInt(dt[2]));	
			
			pdate=FormatHelper.toPersianNumber(ic.getIranianDate());
			
			TextView textView1 = (TextView) findViewById(R.id.textView1);
			textView1.setText("آب و هوا   " + ic.getWeekDayStr()+ " "+FormatHelper.toPersianNumber(ic.getIranianDate()));

			TextView MyTextView_temp = (TextView) findViewById(R.id.MyTextView_temp);
			MyTextView_temp.setText(FormatHelper.toPersianNumber(""+r.temp));
			TextView MyTextView_tempmax = (TextView) findViewById(R.id.MyTextView_tempmax);
			MyTextView_tempmax.setText(FormatHelper.toPersianNumber(""+r.temp_max));
			TextView MyTextView_tempmin = (TextView) findViewById(R.id.MyTextView_tempmin);
			MyTextView_tempmin.setText(FormatHelper.toPersianNumber(""+r.temp_min));

			
			TextView MyTextView_speed = (TextView) findViewById(R.id.MyTextView_speed);
			// The unit word is converted together with the number; toPersianNumber receives the
			// whole string.
			MyTextView_speed.setText(FormatHelper.toPersianNumber(""+r.wind_speed+" کیلومتر"));

			TextView MyTextView_humidity = (TextView) findViewById(R.id.MyTextView_humidity);
			MyTextView_humidity.setText(FormatHelper.toPersianNumber(""+r.humidity+" درصد"));

			ImageView imageView_pic = (ImageView) findViewById(R.id.imageView_pic);
			int picid=getPic(r.weather);
			imageView_pic.setBackgroundResource(picid);
			
			// Each nextDay moves ic forward one day, so the seven forecast slots show cdate plus
			// one through cdate plus seven. The slots run downward: d1 fills the textView7 and
			// imageView7 views, and d7 fills the textView1 and imageView1 views.
			ic.nextDay();
			TextView textView7_1 = (TextView) findViewById(R.id.textView7_1);
			textView7_1.setText(""+ic.getWeekDayStr2());
			TextView textView7_2 = (TextView) findViewById(R.id.textView7_2);
			textView7_2.setText(FormatHelper.toPersianNumber(ic.getIranianMonth()+"/"+ic.getIranianDay()));
			
			ImageView imageView7_1 = (ImageView) findViewById(R.id.imageView7_1);
			picid=getPic(r.d1_weather);
			imageView7_1.setBackgroundResource(picid);

			TextView textView7_3 = (TextView) findViewById(R.id.textView7_3);
			// Each forecast slot shows only that day's minimum temperature followed by a degree
			// sign.
			textView7_3.setText(FormatHelper.toPersianNumber(r.d1_min+"°"));

			ic.nextDay();
			TextView textView6_1 = (TextView) findViewById(R.id.textView6_1);
			textView6_1.setText(""+ic.getWeekDayStr2());
			TextView textView6_2 = (TextView) findViewById(R.id.textView6_2);
			textView6_2.setText(FormatHelper.toPersianNumber(ic.getIranianMonth()+"/"+ic.getIranianDay()));
			
			ImageView imageView6_1 = (ImageView) findViewById(R.id.imageView6_1);
			picid=getPic(r.d2_weather);
			imageView6_1.setBackgroundResource(picid);

			TextView textView6_3 = (TextView) findViewById(R.id.textView6_3);
			textView6_3.setText(FormatHelper.toPersianNumber(r.d2_min+"°"));

			ic.nextDay();
			TextView textView5_1 = (TextView) findViewById(R.id.textView5_1);
			textView5_1.setText(""+ic.getWeekDayStr2());
			TextView textView5_2 = (TextView) findViewById(R.id.textView5_2);
			textView5_2.setText(FormatHelper.toPersianNumber(ic.getIranianMonth()+"/"+ic.getIranianDay()));
			
			ImageView imageView5_1 = (ImageView) findViewById(R.id.imageView5_1);
			picid=getPic(r.d3_weather);
			imageView5_1.setBackgroundResource(picid);

			TextView textView5_3 = (TextView) findViewById(R.id.textView5_3);
			textView5_3.setText(FormatHelper.toPersianNumber(r.d3_min+"°"));

			ic.nextDay();
			TextView textView4_1 = (TextView) findViewById(R.id.textView4_1);
			textView4_1.setText(""+ic.getWeekDayStr2());
			TextView textView4_2 = (TextView) findViewById(R.id.textView4_2);
			textView4_2.setText(FormatHelper.toPersianNumber(ic.getIranianMonth()+"/"+ic.getIranianDay()));
			
			ImageView imageView4_1 = (ImageView) findViewById(R.id.imageView4_1);
			picid=getPic(r.d4_weather);
			imageView4_1.setBackgroundResource(picid);

			TextView textView4_3 = (TextView) findViewById(R.id.textView4_3);
			textView4_3.setText(FormatHelper.toPersianNumber(r.d4_min+"°"));

			ic.nextDay();
			TextView textView3_1 = (TextView) findViewById(R.id.textView3_1);
			textView3_1.setText(""+ic.getWeekDayStr2());
			TextView textView3_2 = (TextView) findViewById(R.id.textView3_2);
			textView3_2.setText(FormatHelper.toPersianNumber(ic.getIranianMonth()+"/"+ic.getIranianDay()));
			
			ImageView imageView3_1 = (ImageView) findViewById(R.id.imageView3_1);
			picid=getPic(r.d5_weather);
			imageView3_1.setBackgroundResource(picid);
			
			TextView textView3_3 = (TextView) findViewById(R.id.textView3_3);
			textView3_3.setText(FormatHelper.toPersianNumber(r.d5_min+"°"));

			ic.nextDay();
			TextView textView2_1 = (TextView) findViewById(R.id.textView2_1);
			textView2_1.setText(""+ic.getWeekDayStr2());
			TextView textView2_2 = (TextView) findViewById(R.id.textView2_2);
			textView2_2.setText(FormatHelper.toPersianNumber(ic.getIranianMonth()+"/"+ic.getIranianDay()));
			
			ImageView imageView2_1 = (ImageView) findViewById(R.id.imageView2_1);
			picid=getPic(r.d6_weather);
			imageView2_1.setBackgroundResource(picid);

			TextView textView2_3 = (TextView) findViewById(R.id.textView2_3);
			textView2_3.setText(FormatHelper.toPersianNumber(r.d6_min+"°"));

			ic.nextDay();
			TextView textView1_1 = (TextView) findViewById(R.id.textView1_1);
			textView1_1.setText(""+ic.getWeekDayStr2());
			TextView textView1_2 = (TextView) findViewById(R.id.textView1_2);
			textView1_2.setText(FormatHelper.toPersianNumber(ic.getIranianMonth()+"/"+ic.getIranianDay()));
			
			ImageView imageView1_1 = (ImageView) findViewById(R.id.imageView1_1);
			picid=getPic(r.d7_weather);
			imageView1_1.setBackgroundResource(picid);

			TextView textView1_3 = (TextView) findViewById(R.id.textView1_3);
			textView1_3.setText(FormatHelper.toPersianNumber(r.d7_min+"°"));

		} catch (Exception e) {MyApp.Log("Filldate Error", e.toString());
		Toast.makeText(this,"اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید..."
				 , Toast.LENGTH_LONG).show();
		}
	}

		/**
		 * Ion runs the request off the main thread and calls onCompleted once, with either an
		 * exception or the parsed object. The raw lat and lon strings from mpos are appended to
		 * the query string.
		 */
		void GetData(String lat,String lon,String cdate){
			Ion.with(this)
					.load(MyApp.Base_url+"components/com_rahian/wether.php?lat="+lat+"&lon="+lon)
					.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					// Every key read below must be present in the JSON, because Gson's
					// JsonObject.get returns null for an absent key, and the getAs call that
					// follows would then throw inside the callback.
					if(e==null){
						WetherObject r=new WetherObject();
						
						r.id= result.get("id").getAsInt();
						r.lat= result.get("lat").getAsString();
						r.lon= result.get("lon").getAsString();
						r.cdate= result.get("cdate").getAsString();
						
						r.temp= result.get("temp").getAsInt();
						r.temp_min= result.get("temp_min").getAsInt();
						r.temp_max= result.get("temp_max").getAsInt();
						r.humidity= result.get("humidity").getAsInt();
						
						r.wind_speed= result.get("wind_speed").getAsInt();
						r.wind_deg= result.get("wind_deg").getAsInt();
						
						r.weather= result.get("weather").getAsString();
						
						r.d1_min= result.get("d1_min").getAsInt();
						r.d1_max= result.get("d1_max").getAsInt();
						r.d1_weather= result.get("d1_weather").getAsString();
						
						r.d2_min= result.get("d2_min").getAsInt();
						r.d2_max= result.get("d2_max").getAsInt();
						r.d2_weather= result.get("d2_weather").getAsString();

						r.d3_min= result.get("d3_min").getAsInt();
						r.d3_max= result.get("d3_max").getAsInt();
						r.d3_weather= result.get("d3_weather").getAsString();
						
						r.d4_min= result.get("d4_min").getAsInt();
						r.d4_max= result.get("d4_max").getAsInt();
						r.d4_weather= result.get("d4_weather").getAsString();
						
						r.d5_min= result.get("d5_min").getAsInt();
						r.d5_max= result.get("d5_max").getAsInt();
						r.d5_weather= result.get("d5_weather").getAsString();
						
						r.d6_min= result.get("d6_min").getAsInt();
						r.d6_max= result.get("d6_max").getAsInt();
						r.d6_weather= result.get("d6_weather").getAsString();
						
						r.d7_min= result.get("d7_min").getAsInt();
						r.d7_max= result.get("d7_max").getAsInt();
						r.d7_weather= result.get("d7_weather").getAsString();
						
						// Stores the record before rendering it, so the offline branch and the
						// error fallback can later find it by lat and lon.
						MyApp.db.InsWether(r);
						filldata(r);
					}else{	MyApp.Log("Error/Non-Error: ", "Error?: " + e + " Result?: " + result);
					
						// Falls back in the same way as the offline branch in onCreate, using the
						// lat and lon captured by this call. Unlike that branch, it shows no
						// notice beyond what filldata itself shows on failure.
						String Where=" WHERE lat='"+lat+"' and lon='"+lon+"' ORDER BY cdate DESC LIMIT 1";
						WetherObject r = MyApp.db.getWether(Where);
						filldata(r);
					}
					}
				});
		}

}
