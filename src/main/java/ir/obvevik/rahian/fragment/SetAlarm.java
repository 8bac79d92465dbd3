/*
 * Shows an alarm editor for one stored record, identified by the "id" intent extra, and writes the
 * chosen time, weekdays and sound flag back through MyApp.db.AddAlert. onCreate starts from the
 * current time, then replaces it with any saved alert time, sound setting and day list from the
 * record. The clock is held as a 12-hour Hour, a Min and a Pm flag, which are shared by AddHour,
 * the minute and AM/PM buttons and RefreshTime. The seven day flags are shared by the toggle tiles
 * and the save handler, which encodes them as comma-wrapped indices.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.obvevik.rahian.tools.IranianCalendar;
import ir.ellarix.JustifiedTextView;

import java.util.List;

public class SetAlarm extends Activity{
	/**
	 * Row id parsed from the intent extra, used both to load the record and as the key when
	 * saving.
	 */
	int id;
	/**
	 * Hour is kept in 12-hour form, and the hour buttons keep it in 1..12, but the calendar or
	 * stored values can set 0.
	 */
	public int Hour=0,Min=0;
	public boolean Pm=false;
	/**
	 * The flags map to stored indices as follows: day1 is 5, day2 is 6, day3 through day7 are 0
	 * through 4, both when saving and when restoring.
	 */
	public boolean day1=false,day2=false,day3=false,day4=false,day5=false,day6=false,day7=false;
	/**
	 * Only steps of 1 and -1 change anything; any other value just redraws. The AM/PM flag flips
	 * when the hour wraps, so 12 AM plus one gives 1 PM and 1 PM minus one gives 12 AM.
	 */
	public void AddHour(int step)
	{
		if(step==1)
		{
		Hour++;
		if(Hour>12)
		{
			Hour=1;
			if(Pm)Pm=false;else Pm=true;
		}
		}
		else if(step==-1)
		{
		Hour--;
		if(Hour<1)
		{
			Hour=12;
			if(Pm)Pm=false;else Pm=true;
		}
		}
		RefreshTime();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(R.layout.ly_setalarm);
	    final CheckBox checkBox1=(CheckBox)findViewById(R.id.checkBox1);
	    ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
	    imageView_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
	    String id_=intent.getStringExtra("id");
	    String title_=intent.getStringExtra("title");
	    // Integer.parseInt throws if the extra is missing or not numeric, and this is not caught,
	    // so callers must pass the id as a numeric string.
	    id=Integer.parseInt(id_);
	    IranianCalendar iranianCalendar=new IranianCalendar();
	    Hour=iranianCalendar.HOUR_12;
	    Pm=iranianCalendar.PM;
	    Min=iranianCalendar.MINUTE;
	    MyApp.Log("Hour", ":"+Hour);
	    // The id is concatenated into the WHERE clause, and get(0) throws if no row matches,
	    // because this lookup sits outside the try blocks.
	    List<ManateghObject> alist=MyApp.db.getManategh(" WHERE id="+id);
	    ManateghObject manategh=alist.get(0);
	    MyApp.Log("alert", ":"+manategh.alert);
	    MyApp.Log("alertsound", ":"+manategh.alertsound);
	    // A failure here, for example a null alertsound, is only logged, so hour and minute values
	    // already copied from the record stay in place.
	    try {
	    if(manategh.alert==1)
	    {
	    	if(manategh.alerthour>=0)
	    	{
	    		// Stored hours are 24-hour; for example, 15 becomes Hour 3 with Pm true, while 12
	    		// stays Hour 12 with Pm false.
	    		if(manategh.alerthour>12){Hour=manategh.alerthour-12;Pm=true;}else {Hour=manategh.alerthour;Pm=false;}
	    	}
	    	if(manategh.alertmin>=0)
	    	{
	    		Min=manategh.alertmin;
	    	}
	    	if(manategh.alertsound.equals("true"))
		    {
	    		MyApp.Log("alertsound44", "1");
		    	checkBox1.setChecked(true);
		    }
		    else
		    {
		    	MyApp.Log("alertsound44", "2");
		    	checkBox1.setChecked(false);
		    }
	    }
	    } catch (Exception e) {
			MyApp.Log("alarm time error", e.toString());
		}
	    MyApp.Log("Hour1", ":"+Hour);
	    TextView textView5=(TextView)findViewById(R.id.textView5);
	    textView5.setText(title_);
	    
	    JustifiedTextView textView3=(JustifiedTextView)findViewById(R.id.textView3);
	    textView3.setTypeFace(MyApp.tf);
	    textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    textView3.setText("با انجام مراحل فوق و تنظیم ساعات و روزهای دلخواه هفتگی، زیارت مناطق مورد علاقه تان در ساعات و روزهای تعیین شده به شما یادآوری می شود.");
		  
	    ImageButton imageButton6=(ImageButton)findViewById(R.id.imageButton6);
	    imageButton6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean sound=false;
				// The sound flag comes from the checkbox, which was set from the stored alertsound
				// string during onCreate.
				if(checkBox1.isChecked())sound=true;
				// selected days are stored as comma-wrapped week-day indices
				String day="";
				if(day1)day=day+",5,";
				if(day2)day=day+",6,";
				if(day3)day=day+",0,";
				if(day4)day=day+",1,";
				if(day5)day=day+",2,";
				if(day6)day=day+",3,";
				if(day7)day=day+",4,";
				int tHour=Hour;
				// This converts back to the stored form; for example, 3 PM becomes 15 and 12 PM
				// becomes 24, which onCreate reads back as 12 PM.
				if(Pm)tHour+=12;
				MyApp.db.AddAlert(id, day, sound, tHour, Min);
				finish();
			}
		});
	ImageButton imageButton1=(ImageButton)findViewById(R.id.imageButton1);
	imageButton1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AddHour(1);
		}
	});
	ImageButton imageButton2=(ImageButton)findViewById(R.id.imageButton2);
	imageButton2.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AddHour(-1);
		}
	});
	ImageButton imageButton3=(ImageButton)findViewById(R.id.imageButton3);
	imageButton3.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Min++;
			// Rolling 59 forward to 0 also advances the hour through AddHour, which can flip
			// AM/PM; the minute-down button mirrors this from 0 to 59.
			if(Min>59){Min=0;AddHour(1);}
			RefreshTime();
		}
	});
	ImageButton imageButton4=(ImageButton)findViewById(R.id.imageButton4);
	imageButton4.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Min--;
			if(Min<0){Min=59;AddHour(-1);}
			RefreshTime();
		}
	});
	ImageButton imageButton5=(ImageButton)findViewById(R.id.imageButton5);
	imageButton5.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Toggling by hand changes only the flag, not Hour, so 3 AM becomes 3 PM.
			if(Pm)Pm=false;else Pm=true;
			RefreshTime();
		}
	});
	final RelativeLayout RelativeLayoutday7=(RelativeLayout)findViewById(R.id.RelativeLayoutday7);
	RelativeLayoutday7.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tile toggles its flag and swaps the background together, so the highlight
			// always matches the value that will be saved.
			if(day7){
				RelativeLayoutday7.setBackgroundResource(R.drawable.border_day);
				day7=false;
			}
			else{
				RelativeLayoutday7.setBackgroundResource(R.drawable.border_day_select);
				day7=true;
			}
		}
	});
	final RelativeLayout RelativeLayoutday6=(RelativeLayout)findViewById(R.id.RelativeLayoutday6);
	RelativeLayoutday6.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(day6){
				RelativeLayoutday6.setBackgroundResource(R.drawable.border_day);
				day6=false;
			}
			else{
				RelativeLayoutday6.setBackgroundResource(R.drawable.border_day_select);
				day6=true;
			}
		}
	});
	final RelativeLayout RelativeLayoutday5=(RelativeLayout)findViewById(R.id.RelativeLayoutday5);
	RelativeLayoutday5.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(day5){
				RelativeLayoutday5.setBackgroundResource(R.drawable.border_day);
				day5=false;
			}
			else{
				RelativeLayoutday5.setBackgroundResource(R.drawable.border_day_select);
				day5=true;
			}
		}
	});
	final RelativeLayout RelativeLayoutday4=(RelativeLayout)findViewById(R.id.RelativeLayoutday4);
	RelativeLayoutday4.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(day4){
				RelativeLayoutday4.setBackgroundResource(R.drawable.border_day);
				day4=false;
			}
			else{
				RelativeLayoutday4.setBackgroundResource(R.drawable.border_day_select);
				day4=true;
			}
		}
	});
	final RelativeLayout RelativeLayoutday3=(RelativeLayout)findViewById(R.id.RelativeLayoutday3);
	RelativeLayoutday3.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(day3){
				RelativeLayoutday3.setBackgroundResource(R.drawable.border_day);
				day3=false;
			}
			else{
				RelativeLayoutday3.setBackgroundResource(R.drawable.border_day_select);
				day3=true;
			}
		}
	});
	final RelativeLayout RelativeLayoutday2=(RelativeLayout)findViewById(R.id.RelativeLayoutday2);
	RelativeLayoutday2.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(day2){
				RelativeLayoutday2.setBackgroundResource(R.drawable.border_day);
				day2=false;
			}
			else{
				RelativeLayoutday2.setBackgroundResource(R.drawable.border_day_select);
				day2=true;
			}
		}
	});
	final RelativeLayout RelativeLayoutday1=(RelativeLayout)findViewById(R.id.RelativeLayoutday1);
	RelativeLayoutday1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(day1){
				RelativeLayoutday1.setBackgroundResource(R.drawable.border_day);
				day1=false;
			}
			else{
				RelativeLayoutday1.setBackgroundResource(R.drawable.border_day_select);
				day1=true;
			}
		}
	});
	// Saved days are restored after all listeners are attached, setting both the flag and the
	// highlight so later taps toggle from the right state. A null alertday is caught and logged,
	// which leaves the days unselected.
	try {
		if(!manategh.alertday.equals(""))
		{
		// The surrounding commas keep tokens distinct; for example, ",5,,0," matches ",5," and
		// ",0," and nothing else.
		if(manategh.alertday.contains(",5,"))
		{
			RelativeLayoutday1.setBackgroundResource(R.drawable.border_day_select);
			day1=true;
		}
		if(manategh.alertday.contains(",6,"))
		{
			RelativeLayoutday2.setBackgroundResource(R.drawable.border_day_select);
			day2=true;
		}
		if(manategh.alertday.contains(",0,"))
		{
			RelativeLayoutday3.setBackgroundResource(R.drawable.border_day_select);
			day3=true;
		}
		if(manategh.alertday.contains(",1,"))
		{
			RelativeLayoutday4.setBackgroundResource(R.drawable.border_day_select);
			day4=true;
		}
		if(manategh.alertday.contains(",2,"))
		{
			RelativeLayoutday5.setBackgroundResource(R.drawable.border_day_select);
			day5=true;
		}
		if(manategh.alertday.contains(",3,"))
		{
			RelativeLayoutday6.setBackgroundResource(R.drawable.border_day_select);
			day6=true;
		}
		if(manategh.alertday.contains(",4,"))
		{
			RelativeLayoutday7.setBackgroundResource(R.drawable.border_day_select);
			day7=true;
		}
		}
	} catch (Exception e) {
		MyApp.Log("err1010", e.toString());
	}
	// Without this call, the initial or restored time would not appear until the first button
	// press.
	RefreshTime();
	}
	/**
	 * Redraws hour and minute with Persian digits and picks the morning or afternoon label from
	 * Pm. Views are looked up on each call, so this must only run after setContentView.
	 */
	public void RefreshTime()
	{
		TextView textView1=(TextView)findViewById(R.id.textView1);
		textView1.setText(FormatHelper.toPersianNumber(Hour+""));
		TextView textView11=(TextView)findViewById(R.id.textView11);
		textView11.setText(FormatHelper.toPersianNumber(Min+""));
		String tmp="صبح";
		if(Pm)tmp="بعد از ظهر";
		TextView textView12=(TextView)findViewById(R.id.textView12);
		textView12.setText(tmp);
	}
	

}
