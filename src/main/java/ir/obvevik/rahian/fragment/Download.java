/*
 * Shows the download menu screen without a title bar. The back button closes it, and each of three
 * buttons opens its own screen through open. The screens are the per-region list, the running
 * downloads and the finished files.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import ir.obvevik.rahian.R;

/**
 * The download manager: its entries open the per-region lists, the running downloads and the
 * finished files.
 */
public class Download extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_download);

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each button id is paired with the activity it starts; swapping a class here changes only
		// that button's target.
		open(R.id.button1, DownloadList.class);
		open(R.id.button2, DownloadCurrent.class);
		open(R.id.button3, DownloadDoneList.class);
	}

	/**
	 * The listener starts screen with this activity as context. screen is final so that the
	 * anonymous listener can capture it.
	 */
	private void open(int button, final Class<? extends Activity> screen) {
		((Button) findViewById(button)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Download.this, screen));
			}
		});
	}

}
