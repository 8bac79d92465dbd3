/*
 * Shows a screen from ly_tefal0 with three tap targets: the back button finishes it,
 * RelativeLayout_click opens Tefal1Fragment, and RelativeLayout_down opens VasiatGroupFragment.
 * Both targets start a new activity on top without finishing this one, so pressing back in either
 * returns here.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ir.obvevik.rahian.R;

public class Tefal0Fragment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_tefal0);

		// Back only finishes this activity, returning to whatever launched it.
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		
		RelativeLayout RelativeLayout_click = (RelativeLayout) findViewById(R.id.RelativeLayout_click);
		RelativeLayout_click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No extras are put on the Intent, so the opened screen gets no data from here.
				Intent intent = new Intent(Tefal0Fragment.this,
						Tefal1Fragment.class);
				startActivity(intent);
			}
		});
		RelativeLayout RelativeLayout_down = (RelativeLayout) findViewById(R.id.RelativeLayout_down);
		RelativeLayout_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tefal0Fragment.this,
						VasiatGroupFragment.class);
				startActivity(intent);
			}
		});
	}

}
