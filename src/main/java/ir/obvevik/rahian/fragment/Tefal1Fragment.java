/*
 * An Activity, despite its name, that shows one testament picked at random from the database on
 * each onCreate. The martyr's name goes in textView1, and the text goes in a JustifiedTextView
 * with the app typeface at 14sp. The share button sends the name and text as plain text through a
 * chooser.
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
import android.widget.TextView;

import ir.ellarix.JustifiedTextView;
import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.VasiatObject;

/**
 * Augury with the martyrs: one testament picked at random, with a share button.
 */
public class Tefal1Fragment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_tefal1);

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This is final so that the share listener sends exactly the testament on screen. A new
		// pick happens only when the activity is created again, for example on reopening or on a
		// configuration change that recreates it.
		final VasiatObject objectItem = MyApp.db.getRandomVasiat();
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(objectItem.nam);
		JustifiedTextView textView2 = (JustifiedTextView) findViewById(R.id.textView2);
		textView2.setTypeFace(MyApp.tf);
		// COMPLEX_UNIT_SP makes 14 a scaled-pixel size, so it follows the user's font-size
		// setting.
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView2.setText(objectItem.vasiat);

		ImageButton share = (ImageButton) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The same text as VasiatAdapter shares.
				String shareBody = "فرازی از وصیت نامه شهید " + objectItem.nam
						+ ":" + "\n" + objectItem.vasiat;
				// ACTION_SEND with type text/plain carries the text in EXTRA_TEXT. createChooser
				// makes the app picker appear on every share instead of using a remembered
				// default.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
	}

}
