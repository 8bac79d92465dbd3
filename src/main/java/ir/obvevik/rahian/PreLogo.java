/*
 * Splash activity that makes its root layout tappable only while the current date is before a
 * fixed cutoff. A tap opens Logo with a fade and closes this screen. From the cutoff on, no
 * listener is attached, so taps do nothing.
 */
package ir.obvevik.rahian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreLogo extends Activity {


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_prelogo);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date date1 = new Date();
		try{
			Date date2= sdf.parse("2017/03/12");
			if((date1.compareTo(date2) )<0)
				{

				RelativeLayout rl1=(RelativeLayout)findViewById(R.id.RelativeLayout1);
				rl1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						StartApp();

					}
				});
			}
		}
		catch(ParseException ex){
			ex.printStackTrace();
		}

	}

	/**
	 * overridePendingTransition is called straight after startActivity so the fade applies to this
	 * switch.
	 */
	void StartApp(){
    	Intent myintent = new Intent(PreLogo.this, Logo.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myintent);
        overridePendingTransition(R.anim.fade_in, R.anim.fadeout);
        finish();
    }

}
