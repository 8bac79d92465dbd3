/*
 * Shows one prayer category chosen by the "id" intent extra: its header, its items in a list, a
 * share button for their text, and an audio player for its mp3 when the category has a subtitle.
 * onCreate loads the category and items from MyApp.db and, for audio, calls PlayMusic. PlayMusic
 * loads a local file into the single MediaPlayer mp or, when the file is absent, sets the play
 * button to queue a download. The TimeRun runnable polls on durationHandler every 100 ms: it spots
 * a finished download and reloads, and it moves the seek bar and time labels while playing.
 * onPause stops the poll and pauses, onResume restarts the poll, and onDestroy releases the
 * player.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.DoaAdapter;
import ir.obvevik.rahian.object.DoaCatObject;
import ir.obvevik.rahian.object.DoaObject;
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class DoaFragment extends Activity {

	private float mainheight = 0;
	private float musicseekBarheight = 0;
	private float musicpos = 0;
	String title = "";
	private Handler durationHandler = new Handler();
	/**
	 * timeElapsed holds the last position read from mp, in milliseconds, the same unit the seek
	 * bar uses.
	 */
	private int timeElapsed = 0, finalTime = 0;
	/**
	 * Audio state for the play button: 0 until a local file is loaded, 1 once mp is prepared from
	 * it, 2 after the button has queued a download.
	 */
	private int musicload = 0;
	/**
	 * One player for the activity's whole life: PlayMusic sets its data source, onPause pauses it
	 * and onDestroy releases it.
	 */
	public MediaPlayer mp = new MediaPlayer();
	private SeekBar seekBar1;
	private RelativeLayout LinearLayout_down, LinearLayout_main;
	public ListView ls1;
	private TextView textView_timeline, textView_timeline_end;
	private TextView textView_sound1, textView_sound2;

	private ProgressBar progressBar_sound;
	private TextView textView_bar;
	private TextView textView_bar2;
	private ImageView imageView_play;
	private RelativeLayout RelativeLayout_sound;
	private RelativeLayout RelativeLayout_load;

	/**
	 * Set when the play button queues a download; TimeRun then checks for the file on each tick
	 * and clears this flag once the file appears.
	 */
	private boolean downloading = false;
	/**
	 * Set only by TimeRun after a download finishes, so the PlayMusic call that follows starts
	 * playback at once instead of waiting for the play button.
	 */
	private boolean afterdownloading = false;
	/**
	 * Whether sound is on; the mute icon toggles it between volume 0 and MyApp.volum / 100.
	 */
	private boolean speker = true;
	public DoaAdapter adapter;
	public int hideiconTimer = 0;

	/**
	 * Restarts the TimeRun poll that onPause removed, for a category with audio. Any poll that
	 * onCreate posted is removed first, so only one runs.
	 */
	public void onResume() {
		super.onResume();
		try {
			if (!textView_sound1.getText().toString().equals("")) {
				durationHandler.removeCallbacks(TimeRun);
				durationHandler.postDelayed(TimeRun, 0);
			}

		} catch (Exception e) {
			MyApp.Log("error onResume", e.toString());
		}

	}

	public void onPause() {
		super.onPause();
		durationHandler.removeCallbacks(TimeRun);
		try {
			// Paused, not stopped, so the player keeps its data source and the play button can
			// start it again on return; it is released in onDestroy.
			if (mp.isPlaying()) {
				mp.pause();
			}
		} catch (Exception e) {
			MyApp.Log("error onResume", e.toString());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while this activity is shown, so reading or listening is not cut off
		// by the display timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ly_doa);

		progressBar_sound = (ProgressBar) findViewById(R.id.progressBar_sound);
		textView_bar = (TextView) findViewById(R.id.textView_bar);
		textView_bar2 = (TextView) findViewById(R.id.textView_bar2);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		RelativeLayout_sound = (RelativeLayout) findViewById(R.id.RelativeLayout_sound); /// music
		RelativeLayout_load = (RelativeLayout) findViewById(R.id.relativeLayout_download);
		// The download panel starts hidden; PlayMusic shows it when the mp3 is not stored yet.
		RelativeLayout_load.setVisibility(View.GONE);
		imageView_play = (ImageView) findViewById(R.id.imageView_play);
		final ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);

		imageView_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				DoaFragment.this.finish();
			}
		});
		final ImageView imageView100 = (ImageView) findViewById(R.id.imageView100);

		imageView100.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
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

		title = "";
		TextView textView_header1 = (TextView) findViewById(R.id.textView_header1);
		this.textView_sound1 = ((TextView) findViewById(R.id.textView_sound1));
		this.textView_sound2 = ((TextView) findViewById(R.id.textView_sound2));
		this.textView_timeline = ((TextView) findViewById(R.id.textView_timeline));
		this.textView_timeline_end = ((TextView) findViewById(R.id.textView_timeline_end));

		this.LinearLayout_down = (RelativeLayout) findViewById(R.id.LinearLayout_down);
		this.LinearLayout_main = (RelativeLayout) findViewById(R.id.LinearLayout_main);

		try {
			Intent intent = getIntent();
			// A missing or non-numeric "id" extra makes parseInt throw; the catch below logs it
			// and id stays 0.
			id = Integer.parseInt(intent.getStringExtra("id"));
			MyApp.Log("id", ":" + id);
			DoaCatObject objectItem = MyApp.db.getDoaCatByID(id);
			this.textView_sound1.setText(FormatHelper.toPersianNumber(objectItem.subtitle));
			this.textView_sound2.setText(FormatHelper.toPersianNumber(objectItem.subtitle2));
			textView_header1.setText(objectItem.title);
			title = objectItem.title;
			// A non-empty subtitle marks a category with audio: PlayMusic loads or offers the file
			// and the poll starts; otherwise the player strip is collapsed to zero height.
			if (!objectItem.subtitle.equals("")) {
				PlayMusic();
				durationHandler.postDelayed(TimeRun, 0);
			} else
				this.LinearLayout_down.getLayoutParams().height = 0;
		} catch (Exception e) {
			MyApp.Log("DoaFragment", e.toString());
		}
		// Items are loaded only for a parsed positive id; id stays 0 when the extra was missing or
		// bad, which leaves the list empty and the share button unwired.
		if (id > 0) {
			List<DoaObject> objectList = new ArrayList<DoaObject>();

			objectList = MyApp.db.GetDoa(id);

			// The share text is the title line, then each item's arabic, farsi and des lines and a
			// blank line, in list order; it is built once here, so the share button always sends
			// this snapshot.
			String shareBody = title + ":\n";
			for (int i = 0; i < objectList.size(); i++) {
				final DoaObject item = objectList.get(i);
				shareBody += item.arabic + "\n";
				shareBody += item.farsi + "\n";
				shareBody += item.des + "\n";
				shareBody += "\n";
			}
			final String shareBody2 = shareBody;
			ls1 = (ListView) findViewById(R.id.listView1);
			adapter = new DoaAdapter(this, R.layout.ly_doaitem, objectList);
			ls1.setAdapter(adapter);

			final ImageButton share = (ImageButton) findViewById(R.id.share);
			OnClickListener shareclick = new OnClickListener() {
				public void onClick(View arg0) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody2);
					DoaFragment.this.startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}
			};
			share.setOnClickListener(shareclick);

		}

	}

	/**
	 * Category id parsed in onCreate; it also names the mp3 file and the download record.
	 */
	int id = 0;

	public boolean ShowIcon = true;

	/**
	 * Runs on the main thread through durationHandler and posts itself again 100 ms later at the
	 * end of each run, so it keeps going until onPause removes it.
	 */
	private Runnable TimeRun = new Runnable() {
		public void run() {
			// after download complete
			if (downloading) {
				// The download counts as done once this file exists; PlayMusic then loads it and,
				// because afterdownloading is set, starts it.
				File file = new File(MyApp.SavePath + "15_" + id + ".mp3");
				if (file.exists()) {
					MyApp.Log("TimeRun", "11");
					downloading = false;
					musicload = 1;
					afterdownloading = true;
					PlayMusic();
				}
			}

			// While playing, the seek bar and both time labels follow mp; otherwise the play icon
			// is reset on each tick, which puts it back after playback ends.
			if (mp.isPlaying()) {
				timeElapsed = mp.getCurrentPosition();
				seekBar1.setProgress(timeElapsed);
				MyApp.Log("timeElapsed", seekBar1.getProgress() + ":" + seekBar1.getMax());
				int timeend = mp.getDuration();
				// Integer division turns milliseconds into whole seconds, then into minutes and
				// leftover seconds; for example 125400 ms gives 125 s, shown as 2:5, with no zero
				// padding of the seconds.
				float t1 = timeElapsed / 1000;
				int t2 = (int) t1 % 60;
				t1 = (int) t1 / 60;
				// The same minutes and seconds split is applied to the total duration from mp.
				float t3 = timeend / 1000;
				int t4 = (int) t3 % 60;
				t3 = (int) t3 / 60;
				textView_timeline.setText(FormatHelper.toPersianNumber(((int) t1 + ":" + t2)));
				textView_timeline_end.setText(FormatHelper.toPersianNumber(((int) t3 + ":" + t4)));

			} else
				imageView_play.setImageResource(R.drawable.playmusic2);
			durationHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Loads the stored mp3 for id into mp when the file exists, or shows the download panel when
	 * it does not, and in both cases sets the play button's handler. Errors from file access or
	 * preparing the player are caught and logged.
	 */
	public void PlayMusic() {
		try {
			MyApp.Log("mp3", ":" + id);
			File file = new File(MyApp.SavePath + "15_" + id + ".mp3");

			if (file.exists()) {
				musicload = 1;
				MyApp.Log("mp3", "exist");
				RelativeLayout_load.setVisibility(View.GONE);
				seekBar1.setVisibility(View.VISIBLE);
				RelativeLayout_sound.setVisibility(View.VISIBLE);
				// The descriptor is handed to mp and the stream closed right after; prepare runs
				// synchronously on this thread, so getDuration below already has the track length.
				FileInputStream is = new FileInputStream(file);
				mp.setDataSource(is.getFD());
				is.close();
				mp.prepare();
				mp.setVolume(MyApp.volum / 100, MyApp.volum / 100);
				int finalTime = mp.getDuration();
				// The seek bar works in milliseconds, so its max is the track length and its
				// progress can be set straight from getCurrentPosition.
				seekBar1.setMax(finalTime);
				seekBar1.setClickable(false);
				MyApp.Log("timeElapsed", seekBar1.getProgress() + ":" + seekBar1.getMax());
				seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Only user drags seek mp; the progress that TimeRun sets in code reports
						// fromUser as false and is ignored here.
						if (mp != null && fromUser) {
							mp.seekTo(progress);
						}

					}
				});

				// Shows the start position and the total length once, before any poll tick, using
				// the same minutes:seconds split as TimeRun.
				timeElapsed = mp.getCurrentPosition();
				seekBar1.setProgress(timeElapsed);
				int timeend = mp.getDuration();
				float t1 = timeElapsed / 1000;
				int t2 = (int) t1 % 60;
				t1 = (int) t1 / 60;
				float t3 = timeend / 1000;
				int t4 = (int) t3 % 60;
				t3 = (int) t3 / 60;
				textView_timeline.setText(FormatHelper.toPersianNumber(((int) t1 + ":" + t2)));
				textView_timeline_end.setText(FormatHelper.toPersianNumber(((int) t3 + ":" + t4)));

				// Only a load that follows a finished download starts playing by itself; a first
				// load waits for the play button.
				if (afterdownloading)
					mp.start();

			} else
				RelativeLayout_load.setVisibility(View.VISIBLE);

			imageView_play.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					// With a loaded file the button toggles play and pause and swaps its icon;
					// otherwise it shows the progress panel, records the download in MyApp.db,
					// queues the URL with MyApp and sets downloading so TimeRun watches for the
					// file.
					if (musicload == 1) {
						seekBar1.setVisibility(View.VISIBLE);
						if (!mp.isPlaying()) {
							imageView_play.setImageResource(R.drawable.pusemusic2);
							mp.start();
						} else {
							imageView_play.setImageResource(R.drawable.playmusic2);
							mp.pause();
						}
					} else {
						musicload = 2;
						MyApp.Log("Play ERR0", "Not Found");
						RelativeLayout_load.setVisibility(View.VISIBLE);
						RelativeLayout_sound.setVisibility(View.VISIBLE);
						progressBar_sound.setMax(100);
						progressBar_sound.setProgress(0);

						// Download record of type 15 for this id, saved at MyApp.SavePath under
						// the name d<id>.mp3 and fetched from the server's mp3 folder.
						DownloadTableObject r = new DownloadTableObject();
						r.id = id;
						r.filename = "d" + id + ".mp3";
						r.ntype = 15;
						r.path = MyApp.SavePath + r.filename;
						r.title = title;
						r.url = MyApp.Base_url + "components/com_rahian/mp3/d" + id + ".mp3";
						MyApp.db.InsDownload(r);

						String url = MyApp.Base_url + "components/com_rahian/mp3/d" + id + ".mp3";
						MyApp.AddToDownloadFile(url, id, 15, "mp3");
						// Hands the panel's progress bar and labels to MyApp so the download's
						// progress is shown in them, starting from 0.
						MyApp.AddProgressBarToDownload(id, 15, 0, RelativeLayout_load, textView_bar, textView_bar2, progressBar_sound);
						downloading = true;

					}

				}
			});

		} catch (Exception e) {
			MyApp.Log("PlayMusic", e.toString());
		}
	}
}
