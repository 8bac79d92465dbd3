/*
 * Plays a downloaded audio item for the record id passed as the "id" extra, with a seek bar and
 * elapsed and total time labels. onCreate loads the media row and its parent row (by cid) from
 * MyApp.db and fills the labels, description, size and duration. It sets up the share, back and
 * mute buttons, then calls PlayMusic and starts the TimeRun loop. PlayMusic opens the local mp3
 * only if it exists, prepares mp, sizes the seek bar to the duration and starts playback. onPause
 * pauses mp and removes TimeRun, onResume posts it again, and onDestroy releases mp.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.ellarix.JustifiedTextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class Music extends Activity {

	/**
	 * Created during field initialisation, so it is bound to the UI thread's Looper and TimeRun
	 * runs on the UI thread.
	 */
	private Handler durationHandler = new Handler();

	private RelativeLayout RelativeLayout_sound;
	private RelativeLayout RelativeLayout_load;

	private SeekBar seekBar1;

	private TextView textView_sound1;
	private TextView textView_sound2;
	private TextView textView_bar;
	private TextView textView_bar2;
	private TextView textView_timeline;
	private TextView textView_timeline_end;

	private ImageView imageView_play;

	/**
	 * timeElapsed is the last playback position in milliseconds; musicload is set to 1 when
	 * PlayMusic finds the local file.
	 */
	private int timeElapsed = 0, finalTime = 0, musicload = 0;

	/**
	 * Created with the activity and released in onDestroy; PlayMusic gives it a data source only
	 * when the local file exists, otherwise it stays in the idle state.
	 */
	public MediaPlayer mp = new MediaPlayer();

	/**
	 * Sound-on flag, flipped by the imageView100 listener; true means the volume is not muted.
	 */
	private boolean speker = true;

	/**
	 * Media row id from the "id" extra; used in the query, the image URL and the local file name.
	 */
	int id = 0;

	// Refreshes the seek bar and the elapsed/total time labels every 100 ms
	private Runnable TimeRun = new Runnable() {
		@Override
		public void run() {
			// While playing, the bar and labels follow the current position. Otherwise the button
			// shows the play icon, which covers the end of the track and the case where no file
			// was loaded.
			if (mp.isPlaying()) {
				timeElapsed = mp.getCurrentPosition();
				seekBar1.setProgress(timeElapsed);
				MyApp.Log("timeElapsed",
						seekBar1.getProgress() + ":" + seekBar1.getMax());
				int timeend = mp.getDuration();
				// Milliseconds are cut to whole seconds and split into minutes and seconds: 125400
				// ms gives 125 s, shown as 2:5, because seconds are not zero-padded.
				float timeelapsedSec = timeElapsed / 1000;
				int tscEnd = (int) timeelapsedSec % 60;
				int tmEnd = (int) timeelapsedSec / 60;

				float timeelapsedSec2 = timeend / 1000;
				int tscEnd2 = (int) timeelapsedSec2 % 60;
				int tmEnd2 = (int) timeelapsedSec2 / 60;

				textView_timeline.setText(FormatHelper.toPersianNumber(tmEnd + ":"
						+ tscEnd));
				textView_timeline_end.setText(FormatHelper.toPersianNumber(tmEnd2
						+ ":" + tscEnd2));
			} else {
				imageView_play.setImageResource(R.drawable.playmusic2);
			}
			// Reposted on every run, so the loop continues until onPause removes the callback.
			durationHandler.postDelayed(this, 100);

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Posts the loop again after onPause removed it; the try keeps a failure here from
		// breaking resume.
		try {
			if (!textView_sound1.equals(""))
				durationHandler.postDelayed(TimeRun, 0);
		} catch (Exception err) {
			MyApp.Log("error onResume", err.toString());
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses playback and stops the refresh loop when the screen leaves the foreground. The
		// player keeps its track, so play starts it again on return; it is released in onDestroy.
		if (mp.isPlaying())
			mp.pause();
		durationHandler.removeCallbacks(TimeRun);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native player, so mp must not be used afterwards; by now onPause has removed
		// TimeRun.
		mp.release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_music);
		
		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		// parseInt throws if the extra is missing or not a decimal string.
		id = Integer.parseInt(value);

		MyApp.Log("id", ":" + id);

		// Only the first row matching the id is used; get(0) throws when none matches.
		List<MediaObject> objectItems = MyApp.db.getMedia(" WHERE id=" + id, "");
		final MediaObject objectItem = objectItems.get(0);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).threadPriority(Thread.MAX_PRIORITY)
				.threadPoolSize(5).memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// For example, id 7 loads MyApp.Base_url followed by components/com_rahian/images/mp7.jpg.
		imageLoader.displayImage(MyApp.Base_url + "components/com_rahian/images/mp" + id + ".jpg",
				(ImageView) findViewById(R.id.imageView_wide));
		
		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		
		// The parent row is found by the media row's cid and supplies the fallback header title.
		List<ManateghObject> items1 = MyApp.db.getManategh(" WHERE id=" + objectItem.cid);
		final ManateghObject objectItem1 = items1.get(0);

		String atitlestr=objectItem1.atitle;
		String title2="",title5 = null;
		// title5 is the "title" extra, or the parent's atitle when the extra is null. The header
		// then shows title5, a slash and a fixed suffix, and it is left empty only if both are
		// null.
		try {
			title5 = intent.getStringExtra("title");
			if (title5 == null) {
				title5 = objectItem1.atitle;
			}
		} catch (Exception eru) {
			title5 = objectItem1.atitle;
		}
		
		if (title5== null) {
			myTextView1.setText(title2);
		} else {
			myTextView1.setText(title5 + " / " + "گالری صوت");
		}

		TextView textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("" + objectItem.title);
		JustifiedTextView textViewdes = (JustifiedTextView) findViewById(R.id.textViewdes);
		textViewdes.setTypeFace(MyApp.tf);
		textViewdes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		textViewdes.setText("" + objectItem.des);

		TextView textView4 = (TextView) findViewById(R.id.textView4);
		// Size and time get fixed unit words appended before FormatHelper.toPersianNumber converts
		// the digits.
		textView4.setText(FormatHelper.toPersianNumber(objectItem.size + " مگابایت"));

		TextView textView40 = (TextView) findViewById(R.id.textView40);
		textView40.setText(FormatHelper.toPersianNumber(objectItem.time + " دقیقه"));

		ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The path is built from ntype, id and the text after the last dot in link; ntype
				// 2, id 7 and a link ending in .mp3 give SavePath + 2_7.mp3. A link with no dot
				// makes lastIndexOf return -1, so the whole link becomes the extension.
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
						MyApp.SavePath + objectItem.ntype + "_" + objectItem.id
								+ "."
								+ objectItem.link
										.substring(objectItem.link
												.lastIndexOf('.') + 1))));
				sendIntent.setType("audio/*");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		textView_sound1 = (TextView) findViewById(R.id.textView_sound1);
		textView_sound1.setText("" + objectItem.title);
		textView_bar2 = (TextView) findViewById(R.id.textView_bar2);

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);

		RelativeLayout_sound = (RelativeLayout) findViewById(R.id.RelativeLayout_sound);

		imageView_play = (ImageView) findViewById(R.id.imageView_play);

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		final ImageView imageView100 = (ImageView) findViewById(R.id.imageView100);
		imageView100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Muting sets both channels to 0, and unmuting restores MyApp.volum / 100 on both
				// channels.
				if (speker) {
					speker = false;
					mp.setVolume(0, 0);
					imageView100.setImageResource(R.drawable.nosound_icon2);
				} else {
					speker = true;
					mp.setVolume(MyApp.volum / 100, MyApp.volum / 100);

					imageView100.setImageResource(R.drawable.sound_icon2);
				}
			}
		});

		TextView view = (TextView) findViewById(R.id.textView_header1);
		textView_timeline = (TextView) findViewById(R.id.textView_timeline);
		textView_timeline_end = (TextView) findViewById(R.id.textView_timeline_end);

		// Must run after seekBar1, imageView_play and the timeline views are looked up, because
		// PlayMusic writes to them.
		PlayMusic();

		durationHandler.postDelayed(TimeRun, 0);
	}

	// Plays the locally saved mp3 of this item, if it has been downloaded
	public void PlayMusic() {
		try {
			// The path is fixed to the 2_ prefix, the id and .mp3; for id 7 it is SavePath +
			// 2_7.mp3. Without that file nothing plays and only an error is logged.
			File file = new File(MyApp.SavePath + "2_" + id + ".mp3");
			if (file.exists()) {
				musicload = 1;
				MyApp.Log("mp3", "exist");
				// The stream is closed as soon as setDataSource returns. The synchronous prepare
				// then makes the duration available.
				FileInputStream is = new FileInputStream(file);
				mp.setDataSource(is.getFD());
				is.close();
				mp.prepare();
				mp.setVolume(MyApp.volum / 100, MyApp.volum / 100);
				int finalTime = mp.getDuration();
				MyApp.Log("finalTime", ":" + finalTime);

				// The bar range is the track length in ms, so progress values are positions in ms.
				seekBar1.setMax(finalTime); // duration
				MyApp.Log("timeElapsed", seekBar1.getProgress() + ":"
						+ seekBar1.getMax());
				seekBar1.setClickable(false);
				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Seeks only when the change comes from the user, so the
								// setProgress calls made by TimeRun do not feed back into mp.
								if (mp != null && fromUser) {
									mp.seekTo(progress);
								}
							}
						});

				// Right after prepare the position is 0, so the labels start at 0:0 and the full
				// duration until TimeRun takes over.
				timeElapsed = mp.getCurrentPosition();
				seekBar1.setProgress(timeElapsed);

				int timeend = mp.getDuration();
				float timeelapsedSec = timeElapsed / 1000;
				int tscEnd = (int) timeelapsedSec % 60;
				int tmEnd = (int) timeelapsedSec / 60;

				float timeelapsedSec2 = timeend / 1000;
				int tscEnd2 = (int) timeelapsedSec2 % 60;
				int tmEnd2 = (int) timeelapsedSec2 / 60;

				textView_timeline.setText(FormatHelper.toPersianNumber(tmEnd + ":"
						+ tscEnd));
				textView_timeline_end.setText(FormatHelper.toPersianNumber(tmEnd2
						+ ":" + tscEnd2));

				// Playback starts without a tap; after that the play button toggles between start
				// and pause and swaps its icon to match.
				mp.start();
				imageView_play.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						seekBar1.setVisibility(View.VISIBLE);
						if (!mp.isPlaying()) {
							imageView_play
									.setImageResource(R.drawable.pusemusic2);
							mp.start();
						} else {
							imageView_play
									.setImageResource(R.drawable.playmusic2);
							mp.pause();
						}
					}
				});
			} else {
				MyApp.Log("ERROR PlayMusic", "NOT EXIST");
			}
		} catch (Exception err) {
			// Any failure in reading, preparing or starting the file is logged, and mp is left
			// without a started track.
			MyApp.Log("PlayMusic", err.toString());
		}
	}

}
