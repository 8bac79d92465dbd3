/*
 * Shows the app name and version, with a back button that finishes the activity.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.tools.FormatHelper;

/**
 * The about screen: the app's name and version.
 */
public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_aboutus);

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		// vers is the versionCode read in MyApp.onCreate, or 0 if that lookup failed; for version
		// 12 the second line is the version label followed by 12, passed through toPersianNumber.
		textView1.setText(getString(R.string.app_name) + "\n" + FormatHelper.toPersianNumber("نسخه " + MyApp.vers));
	}

}
