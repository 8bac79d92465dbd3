/*
 * Plays a video full screen from the URL passed as the "url" extra, using a VideoView with
 * MediaController controls. Playback begins once the player reports it is prepared.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;

public class Movie extends Activity {

	private VideoView myVideoView;

	private MediaController mediaControls;

	String url;

	/**
	 * Millisecond offset used in onPrepared: at 0 the prepared video starts playing, while any
	 * other value seeks there and leaves it paused.
	 */
	public int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_movie);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		if (mediaControls == null) {
			mediaControls = new MediaController(Movie.this);
		}

		myVideoView = (VideoView) findViewById(R.id.videoView1);

		// A failure from Uri.parse or setVideoURI is logged, leaving the view without a source
		// instead of closing the screen.
		try {
			myVideoView.setMediaController(mediaControls);
			myVideoView.setVideoURI(Uri.parse(url));
		} catch (Exception e) {
			MyApp.Log("Error",e.getMessage());
			e.printStackTrace();
		}

		myVideoView.requestFocus();
		myVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				myVideoView.seekTo(position);
				if (position == 0) {
					myVideoView.start();
				} else {
					myVideoView.pause();
				}
			}
		});
	}
}
