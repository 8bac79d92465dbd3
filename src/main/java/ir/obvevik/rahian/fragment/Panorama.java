/*
 * Shows one record's panorama full screen, under an overlay of menus, a salavat counter and a
 * narration player. onContentViewCreated reads the "id" and "type" extras, loads the record into
 * objectItem and wires every button. It then loads the cached panorama data and starts the track,
 * or queues downloads and waits for them. TimeRun runs every 500 ms between onResume and onPause:
 * it watches for downloaded files, updates the player timeline and hides the overlay after a quiet
 * spell. dispatchTouchEvent brings the overlay back. Two AsyncTasks read and send salavat counts
 * through objectItem, which they share with the UI code.
 */
package ir.obvevik.rahian.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.tortelio.PLIView;
import com.tortelio.PLView;
import com.tortelio.PLViewListener;
import com.tortelio.hotspots.PLIHotspot;
import com.tortelio.ios.structs.CGPoint;
import com.tortelio.loaders.PLILoader;
import com.tortelio.loaders.PLJSONLoader;
import com.tortelio.structs.PLPosition;
import com.tortelio.transitions.PLITransition;
import com.tortelio.transitions.PLTransitionBlend;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.AmaliatObject;
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.RevayatObject;
import ir.obvevik.rahian.object.ShakhesObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;

public class Panorama extends PLView  {

	private Spinner mPanoramaTypeSpinner;
	private TextView textView_timeline, textView_timeline2,
			textView_sound1, textView_sound2;
	private SeekBar seekBar1;
	private ZoomControls mZoomControls;
	/**
	 * Inflated ly_panorama layout that wraps the panorama content view; every overlay view is
	 * looked up through it, so it must be set before any findViewById call here.
	 */
	public ViewGroup mainView;
	public RelativeLayout RelativeLayout_main;
	public RelativeLayout RelativeLayout_sound;
	public RelativeLayout linearLayout1;
	public RelativeLayout LinearLayout_menu, LinearLayout_menuh,
			RelativeLayout_salavat;
	private ImageButton ImageButton_open;
	public ImageButton imageView_menu;
	public TextView textView_salavat;
	/**
	 * Record loaded by id in onContentViewCreated. Button handlers, PlayMusic, TimeRun and both
	 * AsyncTasks read it, and GetSalavat writes its salavat field from a background thread.
	 */
	private ManateghObject objectItem;
	private boolean like;
	public boolean sound = false;
	/**
	 * Inverted flag: true means the user paused the track with the play button, so the next tap
	 * starts it again.
	 */
	public boolean play = false;
	public int position = -1;
	/**
	 * Both stay 0 when the matching intent extra is missing or not a number.
	 */
	private int id = 0, type = 0;
	/**
	 * menu is true while the top menu is slid down, menu2 while the side menu LinearLayout_menuh
	 * is faded in, and speker while the player is not muted.
	 */
	private boolean MusicLoad = false, menu = false, menu2 = false,
			speker = true;
	public String filemp3 = "";
	public ImageView imageView_play;
	/**
	 * Created with the activity, so TimeRun runs on the main thread and can touch views directly.
	 */
	private Handler durationHandler = new Handler();
	/**
	 * Milliseconds, as returned by the player, so they map one to one onto seekBar1's progress.
	 */
	private int timeElapsed = 0, finalTime = 0;
	/**
	 * downloading and downloadingsound make TimeRun poll for the panorama data file and the track
	 * file. ShowIcon is false while ClosepPanel has the overlay tucked away.
	 */
	private boolean downloading = false, downloadingsound = false, ShowIcon = true;
	/**
	 * Milliseconds since the last touch. TimeRun adds 500 on each tick and dispatchTouchEvent
	 * resets it to 0.
	 */
	private int hideiconTimer = 0;
	/**
	 * Positions and sizes captured once by the global layout listener; the panel animations use
	 * them as home and target coordinates. menuheight == 0 means they are not measured yet.
	 */
	private float menuheight = 0, musicpos = 0, musicheight = 0,
			musicseekBarheight = 0, menubtnpos = 0, mainheight = 0,
			menulyoutpos = 0, salavatlyoutpos = 0;

	/**
	 * Animates one float property of tmp from start to end over speed milliseconds. For "alpha"
	 * only, tmp must be a RelativeLayout: it becomes VISIBLE when a fade-in (end 1) starts and
	 * GONE when a fade-out (end 0) ends, so a faded-out menu takes no space or touches. For other
	 * properties visibility is left alone.
	 */
	private void MoveObject(Object tmp, String Direct, float start, float end,
			int speed) {
		ObjectAnimator animation1 = ObjectAnimator.ofFloat(tmp, Direct,
				new float[] { start, end });
		if (Direct.equals("alpha")) {
			animation1.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					// Exact float comparison is enough because callers only pass the literals 0
					// and 1 for alpha.
					if (end == 1) {
						((RelativeLayout) tmp).setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					if (end == 0) {
						((RelativeLayout) tmp).setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
		}
		animation1.setDuration(speed);
		animation1.start();
	}

	/**
	 * Same animation as MoveObject, but it drives ImageButton_open. With show false (menu sliding
	 * open) the button is hidden as soon as the slide starts; with show true (menu sliding shut)
	 * it reappears only once the slide has finished.
	 */
	private void MoveObject2(Object tmp, String Direct, float start, float end,
			int speed, final boolean show) {
		ObjectAnimator animation1 = ObjectAnimator.ofFloat(tmp, Direct,
				new float[] { start, end });
		animation1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				if (!show) {
					ImageButton_open.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				if (show) {
					ImageButton_open.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animation1.setDuration(speed);
		animation1.start();
	}

	/**
	 * Slides the music panel down until only a seekBar1-high strip stays above the bottom of the
	 * main layout. The menu button and salavat panel keep their offset from the music panel.
	 * Example: mainheight 1000, seek bar 20, musicpos 800, salavatlyoutpos 700 gives targets 980
	 * and 880. Any open menu is closed as well. Exceptions are swallowed, for example when this
	 * runs before the views are found.
	 */
	public void ClosepPanel() {
		try{
			// Cleared first so that the next touch in dispatchTouchEvent calls ShowPanel.
			ShowIcon = false;
			MoveObject(linearLayout1, "y", linearLayout1.getY(), mainheight-musicseekBarheight, 1000);
			MoveObject(imageView_menu, "y", imageView_menu.getY(),mainheight+(salavatlyoutpos-musicpos)-musicseekBarheight, 1000);
			MoveObject(RelativeLayout_salavat, "y", RelativeLayout_salavat.getY(),mainheight+(salavatlyoutpos-musicpos)-musicseekBarheight, 1000);
			if (menu){
				MoveObject2(LinearLayout_menu, "translationY", 0,-menuheight, 1000,true);
				menu=false;
			}
			if (menu2){
				MoveObject(LinearLayout_menuh, "alpha", 1, 0, 300);
				menu2=false;
			}
		}catch(Exception ee){}
	}

	/**
	 * Moves the three views back to the coordinates measured at first layout. Closed menus stay
	 * closed.
	 */
	public void ShowPanel() {
		try{
			ShowIcon = true;
			MoveObject(linearLayout1, "y", linearLayout1.getY(), musicpos, 1000);
			MoveObject(imageView_menu, "y", imageView_menu.getY(), menubtnpos,1000);
			MoveObject(RelativeLayout_salavat, "y",RelativeLayout_salavat.getY(), salavatlyoutpos, 1000);
		}catch(Exception ee){}
	}

	/**
	 * Picks the track. When objectItem.mp3 is positive, the linked narration record is used (local
	 * prefix 11_ and its titles); otherwise the record's own track is used (prefix 12_ plus id).
	 * If the file exists, it is loaded into the shared MyApp.mp player, the seek bar and the play
	 * and mute buttons are wired, and playback resumes. If not, a download is queued and
	 * downloadingsound makes TimeRun call this again once the same 11_ or 12_ path exists.
	 */
	public void PlayMusic() {
		try {
			MyApp.Log("mp3", ":" + objectItem.mp3);
			File outpath;
			if (objectItem.mp3 > 0) {
				outpath = new File(MyApp.SavePath + "11_" + objectItem.mp3 + ".mp3");
				RevayatObject r = MyApp.db.GetRevayat(objectItem.mp3);
				textView_sound1.setText(r.title);
				textView_sound2.setText(r.stitle);
			} else {
				outpath = new File(MyApp.SavePath + "12_" + id + ".mp3");
				textView_sound1.setText(objectItem.soundtitle);
				textView_sound2.setText(objectItem.soundsubtitle);
			}
			// Assigned before the branch because both branches use it: the first hides the
			// download strip, the second shows it.
			RelativeLayout_sound = (RelativeLayout) mainView
					.findViewById(R.id.relativeLayout_download);
			ImageView imageView100 = (ImageView) mainView
					.findViewById(R.id.imageView100);
			MyApp.Log("mp3", "sss-6");
			MyApp.Log("mp3 path", ":" + MyApp.SavePath + "11_"+ objectItem.mp3 + ".mp3");
			if (outpath.exists()) {
				MyApp.Log("mp3", "exist");
				sound = true;
				seekBar1.setVisibility(View.VISIBLE);
				RelativeLayout_sound.setVisibility(View.GONE);
				ProgressBar bar = (ProgressBar) mainView
						.findViewById(R.id.progressBar_sound);
				TextView v = (TextView) mainView.findViewById(R.id.textView_bar);
				// The stream is closed in finally once setDataSource has returned, which
				// MediaPlayer allows because it keeps its own reference to the descriptor.
				FileInputStream is = new FileInputStream(outpath);
				try {
					MyApp.mp.setDataSource(is.getFD());
				} finally {
					is.close();
				}
				MyApp.mp.setLooping(true);
				MusicLoad = true;
				MyApp.mp.prepare();
				MyApp.mp.setVolume(MyApp.volum / 100, MyApp.volum / 100);
				// The duration becomes the seek bar maximum, so a progress value is a position in
				// milliseconds.
				finalTime = MyApp.mp.getDuration();
				seekBar1.setMax(finalTime);
				seekBar1.setClickable(false);
				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Only user drags seek; otherwise TimeRun's setProgress calls would make
						// the player jump back on every tick.
						if (MyApp.mp != null && fromUser) {
							MyApp.mp.seekTo(progress);
						}
					}
				});
				
				imageView_play = (ImageView) mainView
						.findViewById(R.id.imageView_play);
				imageView_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (play) {							
							imageView_play.setImageResource(R.drawable.pusemusic2);
							MyApp.mp.start();
							MyApp.musicplay = true;
							play = false;
						} else {
							imageView_play.setImageResource(R.drawable.playmusic2);
							MyApp.mp.pause();
							MyApp.musicplay = false;
							play = true;
						}
					}
				});
				imageView100.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Muting sets the volume to 0; unmuting restores the MyApp.volum based
						// level that was set at load time.
						if (speker) {
							speker = false;
							MyApp.mp.setVolume(0, 0);
							imageView100.setImageResource(R.drawable.nosound_icon2);
						} else {
							speker = true;
							MyApp.mp.setVolume(MyApp.volum / 100, MyApp.volum / 100);
							imageView100.setImageResource(R.drawable.sound_icon2);
						}
					}
				});
				// Resumes at the position onPause stored, so leaving and coming back continues the
				// narration.
				MyApp.mp.seekTo(MyApp.music_progress);
				MyApp.mp.start();
				MyApp.musicplay = true;
				imageView_play.setImageResource(R.drawable.pusemusic2);
				
			} else {
				MyApp.Log("mp3", "sss100");
				ProgressBar progressBar_sound = (ProgressBar) mainView
						.findViewById(R.id.progressBar_sound);
				MyApp.Log("Play ERR0", "Not Found");
				TextView textView_load2 = (TextView) mainView
						.findViewById(R.id.textView_bar);
				TextView textView_load3 = (TextView) mainView
						.findViewById(R.id.textView_bar2);
				RelativeLayout_sound.setVisibility(View.VISIBLE);
				progressBar_sound.setMax(100);
				progressBar_sound.setProgress(0);
				int ftype;
				int tid;
				// The server file is named r<mp3>.mp3 or m<id>.mp3, and ftype 11 or 12 matches the
				// prefix of the local path checked above.
				if (objectItem.mp3 > 0) {
					filemp3 = "r" + objectItem.mp3 + ".mp3";
					ftype = 11;
					tid = objectItem.mp3;
				} else {
					filemp3 = "m" + id + ".mp3";
					ftype = 12;
					tid = id;
				}
				DownloadTableObject r = new DownloadTableObject();
				r.id = tid;
				r.filename = filemp3;
				r.ntype = ftype;
				r.path = MyApp.SavePath + r.filename;
				r.title = objectItem.soundtitle;
				r.url = MyApp.Base_url + "components/com_rahian/mp3/" + filemp3;
				// The download is recorded in the database, queued with MyApp, and its progress
				// bound to the views found here using the same tid and ftype pair.
				MyApp.db.InsDownload(r);
				Toast.makeText(
						Panorama.this,
						"در حال دریافت فایل روایتگری... لطفاً چند لحظه صبر نمایید...",
						Toast.LENGTH_LONG).show();
				MyApp.AddToDownloadFile(MyApp.Base_url
						+ "components/com_rahian/mp3/" + filemp3, tid, ftype, "mp3");
				MyApp.AddProgressBarToDownload(tid, ftype, 0, RelativeLayout_sound, textView_load2,    textView_load3, progressBar_sound);
				downloadingsound = true;
			}
		} catch (Exception e) {
			// Any failure, such as a missing narration record or a player error, is only logged
			// and leaves the panel as it was.
			MyApp.Log("PlayMusic err", e.toString());
		}
	}

	/**
	 * Restarts the track only if it was playing before the pause, then starts the TimeRun chain at
	 * once. Pairing this post with the removeCallbacks in onPause keeps one chain running at a
	 * time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (MyApp.musicplay) {				
				MyApp.mp.start();
			}
		} catch (Exception e) {
		}
		durationHandler.postDelayed(TimeRun, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		ClosepPanel();
		// Starting at 10000 skips past both auto-hide thresholds (5000 with the menu shut, 13000
		// with it open, and menu is cleared just below). So the overlay stays as ClosepPanel left
		// it until a touch resets the timer to 0.
		hideiconTimer = 10000;
		menu = false;
		try {
			MyApp.mp.pause();
			// Saved for PlayMusic and onResume. MyApp.musicplay is not changed, so a track that
			// was playing restarts on resume.
			MyApp.music_progress = MyApp.mp.getCurrentPosition();
		} catch (Exception e) {
		}
		durationHandler.removeCallbacks(TimeRun);
	}

	public void onBackPressed() {
		finish();
	}

	/**
	 * The hardware menu key is consumed and does nothing; all other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Zoom and type controls are disabled while a panorama loads or a transition runs, and
		// re-enabled on completion, error, stop or end. Hotspot clicks are ignored.
		this.setListener(new PLViewListener() {
			@Override
			public void onDidClickHotspot(PLIView view, PLIHotspot hotspot,
					CGPoint screenPoint, PLPosition scene3DPoint) {
			}

			@Override
			public void onDidBeginLoader(PLIView view, PLILoader loader) {
				setControlsEnabled(false);
			}

			@Override
			public void onDidCompleteLoader(PLIView view, PLILoader loader) {
				setControlsEnabled(true);
			}

			@Override
			public void onDidErrorLoader(PLIView view, PLILoader loader,
					String error) {
				setControlsEnabled(true);
			}

			@Override
			public void onDidBeginTransition(PLIView view,
					PLITransition transition) {
				setControlsEnabled(false);
			}

			@Override
			public void onDidStopTransition(PLIView view,
					PLITransition transition, int progressPercentage) {
				setControlsEnabled(true);
			}

			@Override
			public void onDidEndTransition(PLIView view,
					PLITransition transition) {
				setControlsEnabled(true);
			}
		});
	}

	/**
	 * Builds the overlay around the panorama contentView. The id and type extras are parsed first
	 * because the record query, the like state and the cache and download file names all depend on
	 * them.
	 */
	protected View onContentViewCreated(View contentView) {
		try {
			Intent intent = getIntent();
			String value = intent.getStringExtra("id");
			id = Integer.parseInt(value);
		} catch (Exception e) {
		}
		try {
			Intent intent = getIntent();
			String value = intent.getStringExtra("type");
			type = Integer.parseInt(value);
		} catch (Exception e) {
		}
		String query = " WHERE published=1 AND id="+id;
		List<ManateghObject> c = MyApp.db.getManategh(query);
		// Requires a published row with this id; with an empty result get(0) throws and the screen
		// is not built.
		objectItem = c.get(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mainView = (ViewGroup) getLayoutInflater().inflate(R.layout.ly_panorama,
				null);
		// Index 0 puts the panorama beneath every overlay child, so the controls draw on top of
		// it.
		mainView.addView(contentView, 0);
		LinearLayout_menu = (RelativeLayout) mainView
				.findViewById(R.id.RelativeLayout_menuTop);
		LinearLayout_menuh = (RelativeLayout) mainView
				.findViewById(R.id.LinearLayout_menuh);

		ImageButton ImageButton3 = (ImageButton) mainView
				.findViewById(R.id.ImageButton3);
		// Like most menu entries below, this one slides the top menu shut and then opens another
		// screen, passing the record id as a string extra.
		ImageButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this,
						MoarefieMantaghe.class);
				myIntent.putExtra("id", "" + objectItem.id);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton ImageButton12 = (ImageButton) mainView
				.findViewById(R.id.ImageButton12);
		ImageButton12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this, OghateShare.class);
				myIntent.putExtra("id", "" + objectItem.id);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton ImageButton10 = (ImageButton) mainView
				.findViewById(R.id.ImageButton10);
		ImageButton10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this, WetherActivity.class);
				myIntent.putExtra("id", "" + objectItem.id);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton ImageButton02 = (ImageButton) mainView
				.findViewById(R.id.ImageButton02);
		ImageButton02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unlike the other entries, this one only closes the menu if it is open. It waits
				// for a result with request code 1, which onActivityResult handles.
				if (menu) {
					MoveObject2(LinearLayout_menu, "translationY", 0,
							-menuheight, 1000, true);
					menu = false;
				}
				Intent myIntent = new Intent(Panorama.this,
						PanoramaSelect.class);
				myIntent.putExtra("id", "" + objectItem.id);
				startActivityForResult(myIntent, 1);
			}
		});
		ImageButton imageButton2 = (ImageButton) mainView
				.findViewById(R.id.imageButton2);
		// The button's behaviour is fixed once, here: it opens the list if any row's cid contains
		// "pretitle title", otherwise it only shows a toast.
		String query2 =  " WHERE cid Like '%" + objectItem.pretitle+" "+objectItem.title + "%'";
		List<ShakhesObject> ShakhesList = MyApp.db.getShakhes(query2);
		if (ShakhesList.size() > 0) {
			imageButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MoveObject2(LinearLayout_menu, "translationY", 0,
							-menuheight, 1000, true);
					menu = false;
					Intent myIntent = new Intent(Panorama.this,
							ShakhesList.class);
					myIntent.putExtra("id", "" + objectItem.id);
					myIntent.putExtra("ftitle", "" + objectItem.pretitle+" "+objectItem.title);
					myIntent.putExtra("title", "" + objectItem.atitle);
					Panorama.this.startActivity(myIntent);	
				}
			});
		} else {
			imageButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MoveObject2(LinearLayout_menu, "translationY", 0,
							-menuheight, 1000, true);
					Toast.makeText(Panorama.this,
							"شهید شاخصی برای این منطقه وجود ندارد",
							Toast.LENGTH_LONG).show();
					menu = false;
				}
			});
		}
		ImageButton imageButton5 = (ImageButton) mainView
				.findViewById(R.id.imageButton11);
		imageButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this, PhotoList.class);
				myIntent.putExtra("id", "" + objectItem.id);
				myIntent.putExtra("title", "" + objectItem.atitle);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton ImageButton4 = (ImageButton) mainView
				.findViewById(R.id.ImageButton4);
		ImageButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this,
						MusicList.class);
				myIntent.putExtra("id", "" + objectItem.id);
				myIntent.putExtra("title", "" + objectItem.atitle);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton ImageButton6 = (ImageButton) mainView
				.findViewById(R.id.ImageButton6);
		ImageButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this, MovieList.class);
				myIntent.putExtra("id", "" + objectItem.id);
				myIntent.putExtra("title", "" + objectItem.atitle);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton imageButton8 = (ImageButton) mainView
				.findViewById(R.id.imageButton8);
		imageButton8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this, Map.class);
				myIntent.putExtra("id", "" + objectItem.id);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton ImageButton03 = (ImageButton) mainView
				.findViewById(R.id.ImageButton03);
		// The like state is read once. ImageButton03 and imageButton16 share the same toggle, and
		// both repaint ImageButton03. Liking also opens SetAlarm for this record; unliking does
		// not.
		like = MyApp.db.GetDashboard(id);
		if (like) {
			ImageButton03.setBackgroundResource(R.drawable.btn_like2);
		}
		ImageButton imageButton16 = (ImageButton) mainView
				.findViewById(R.id.imageButton16);
		imageButton16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (like) {
					MyApp.db.RemoveLike(objectItem.id);
					ImageButton03.setBackgroundResource(R.drawable.btn_like);
					like = false;
				} else {
					like = true;
					MyApp.db.AddLike(objectItem.id);
					ImageButton03.setBackgroundResource(R.drawable.btn_like2);
					Intent myIntent = new Intent(Panorama.this, SetAlarm.class);
					myIntent.putExtra("id", "" + objectItem.id);
					myIntent.putExtra("title", "" + objectItem.atitle);
					Panorama.this.startActivity(myIntent);
				}
			}
		});
		ImageButton03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (like) {
					MyApp.db.RemoveLike(objectItem.id);
					ImageButton03.setBackgroundResource(R.drawable.btn_like);
					like = false;
				} else {
					like = true;
					MyApp.db.AddLike(objectItem.id);
					ImageButton03.setBackgroundResource(R.drawable.btn_like2);
					Intent myIntent = new Intent(Panorama.this, SetAlarm.class);
					myIntent.putExtra("id", "" + objectItem.id);
					myIntent.putExtra("title", "" + objectItem.atitle);
					Panorama.this.startActivity(myIntent);
				}
			}
		});
		// A positive mysalavat marks local taps not yet sent, so a sync of them all starts at once.
		if (objectItem.mysalavat > 0) {
			new SincSalavat().execute("" + objectItem.mysalavat);
		}
		textView_salavat = (TextView) mainView
				.findViewById(R.id.textView_salavat);
		// Runs alongside any SincSalavat started above. Whichever finishes, the counter text is
		// rewritten from objectItem.salavat.
		new GetSalavat().execute();
		ImageButton imageButton_salavat = (ImageButton) mainView
				.findViewById(R.id.imageButton_salavat);
		imageButton_salavat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tap is stored locally and shown at once, then a sync of 1 is started. If
				// that sync fails, the tap stays pending locally.
				MyApp.db.AddSalavat(id);
				objectItem.salavat++;
				textView_salavat.setText(FormatHelper.toPersianNumber(""
						+ objectItem.salavat));
				new SincSalavat().execute("1");
			}
		});
		ImageButton ImageButton7 = (ImageButton) mainView
				.findViewById(R.id.ImageButton7);
		ImageButton7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
				Intent myIntent = new Intent(Panorama.this,
						CommentCustomSubmit.class);
				myIntent.putExtra("id", "" + objectItem.id);
				myIntent.putExtra("title", objectItem.pretitle+" "+objectItem.title);
				Panorama.this.startActivity(myIntent);
			}
		});
		ImageButton ImageButton1 = (ImageButton) mainView
				.findViewById(R.id.ImageButton1);
		// Same rule as the shakhes button: list or toast, fixed at creation from a cid LIKE match
		// on "pretitle title".
		String query3 =  " WHERE cid Like '%" + objectItem.pretitle+" "+objectItem.title + "%'";
		List<AmaliatObject> AmaliatList = MyApp.db.getAmaliat(query3);
		if (AmaliatList.size() > 0){
			ImageButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,	1000, true);
					menu = false;
					Intent myIntent = new Intent(Panorama.this, AmaliatListActivity.class);
					myIntent.putExtra("id", "" + objectItem.id);
					myIntent.putExtra("ftitle", ""+objectItem.pretitle+" "+objectItem.title);
					myIntent.putExtra("title", ""+objectItem.atitle);
					Panorama.this.startActivity(myIntent);
				}
			});
		} else {
			ImageButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight, 1000, true);
					menu = false;
					Toast.makeText(Panorama.this, "عملیاتی برای این منطقه وجود ندارد",Toast.LENGTH_LONG).show();
				}
			});
		}
		linearLayout1 = (RelativeLayout) mainView
				.findViewById(R.id.linearLayout1);
		RelativeLayout_main = (RelativeLayout) mainView.findViewById(R.id.RelativeLayout_main);
		imageView_menu = (ImageButton) mainView.findViewById(R.id.imageButton_menu);
		RelativeLayout_salavat = (RelativeLayout) mainView.findViewById(R.id.RelativeLayout_salavat);
		ImageButton_open = (ImageButton) mainView.findViewById(R.id.ImageButton_open);
		seekBar1 = (SeekBar) mainView.findViewById(R.id.seekBar1);
		ViewTreeObserver vto = LinearLayout_menu.getViewTreeObserver();
		// Measure the panels once, then hide the top menu behind its open button
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout(){
				// The guard makes this run only on the first layout pass; later passes, including
				// those caused by the panel animations, are ignored.
				if (menuheight == 0) {
					menuheight = LinearLayout_menu.getHeight();
					musicpos = linearLayout1.getY();
					musicheight = linearLayout1.getHeight();
					musicseekBarheight = seekBar1.getHeight();
					mainheight = RelativeLayout_main.getHeight();
					menubtnpos = imageView_menu.getY();
					menulyoutpos = LinearLayout_menuh.getY();
					salavatlyoutpos = RelativeLayout_salavat.getY();
					MyApp.Log("menuheight",""+(salavatlyoutpos - musicpos)+":"+ menuheight);
					// The open button's height is subtracted so that a band of that height stays
					// on screen. Example: menu 300 and button 60 give a slide of -240. The 0
					// duration applies the slide at once.
					menuheight = menuheight - ImageButton_open.getHeight();
					MoveObject2(LinearLayout_menu, "translationY", 0,-menuheight, 0,true);
				}
			}
		});

		
		
		textView_timeline = (TextView) mainView.findViewById(R.id.textView_timeline);
		textView_timeline2 = (TextView) mainView.findViewById(R.id.textView_timeline_end);
		textView_sound1 = (TextView) mainView.findViewById(R.id.textView_sound1);
		textView_sound1.setText(objectItem.soundtitle);
		textView_sound2 = (TextView) mainView.findViewById(R.id.textView_sound2);
		textView_sound2.setText(objectItem.soundsubtitle);
		ImageButton_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (menu) {
					MoveObject2(LinearLayout_menu, "translationY", 0,-menuheight, 1000,true);
					menu = false;
				} else {
					// Opening the top menu also fades out the side menu, so at most one of the two
					// is open.
					MoveObject2(LinearLayout_menu, "translationY", -menuheight,
							0, 1000, false);
					menu = true;
					if (menu2) {
						MoveObject(LinearLayout_menuh, "alpha", 1, 0, 1000);
						menu2 = false;
					}
				}
			}
		});
		ImageButton ImageButton01 = (ImageButton) mainView
				.findViewById(R.id.ImageButton01);
		// Same toggle as ImageButton_open, reached from a second button.
		ImageButton01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (menu) {
					MoveObject2(LinearLayout_menu, "translationY", 0,-menuheight, 1000, true);
					menu = false;
				} else {
					MoveObject2(LinearLayout_menu, "translationY", -menuheight,
							0, 1000, false);
					menu = true;
					if (menu2) {
						MoveObject(LinearLayout_menuh, "alpha", 1, 0, 1000);
						menu2 = false;
					}
				}
			}
		});
		// A zero-length fade to 0 hides the side menu (GONE) from the start, matching menu2 being
		// false.
		MoveObject(LinearLayout_menuh, "alpha", 1, 0, 0);
		imageView_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening the side menu slides the top menu shut, the mirror of the rule in the
				// top menu toggles.
				if (menu2) {
					MoveObject(LinearLayout_menuh, "alpha", 1, 0, 1000);
					menu2 = false;
				} else {
					MoveObject(LinearLayout_menuh, "alpha", 0, 1, 1000);
					menu2 = true;
					if (menu) {
						MoveObject2(LinearLayout_menu, "translationY", 0,
								-menuheight, 1000, true);
						menu = false;
					}
				}
			}
		});
		ImageButton imageView_close = (ImageButton) mainView
				.findViewById(R.id.imageView_close);
		imageView_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoveObject2(LinearLayout_menu, "translationY", 0, -menuheight,
						1000, true);
				menu = false;
			}
		});
		RelativeLayout LinearLayout_download = (RelativeLayout) mainView
				.findViewById(R.id.LinearLayout_download);
		// The cache holds one data file per id and type pair. If it is present, the panorama and
		// the track load straight away. If not, the archive download is queued and TimeRun waits
		// for this same file to appear.
		File file = new File(MyApp.catchpath + "rah_" + id + "_" + type + ".data");
		if (file.exists()) {
			LinearLayout_download.setVisibility(View.GONE);
			loadPanoramaFromJSON(id, type);
			PlayMusic();
			MyApp.Log("Load", "NO");
		} else {
			MyApp.Log("Load", "ok");
			if (!MyApp.hasConnection() || !MyApp.Online) {
				// The same long toast is queued three times, so the offline message stays on
				// screen for three toast lengths.
				for (int i = 0; i < 3; i++) {
					Toast.makeText(
							this,
							"اتصال شما با اینترنت برقرار نمی باشد؛ پس از اتصال، این صفحه را مشاهده خواهید کرد",
							Toast.LENGTH_LONG).show();
				}
			}
			LinearLayout_download.setVisibility(View.VISIBLE);
			ProgressBar progressBar = (ProgressBar) mainView
					.findViewById(R.id.progressBar1);
			TextView textView_load2 = (TextView) mainView
					.findViewById(R.id.textView_load1);
			TextView textView_load3 = (TextView) mainView
					.findViewById(R.id.textView_load2);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			DownloadTableObject r = new DownloadTableObject();
			r.id = id;
			r.filename = id + "_" + type + ".zip";
			// Type 10 marks the panorama archive in the download queue; loadPanoramaFromJSON
			// removes the (10, id) entry once the data file loads.
			r.ntype = 10;
			r.path = MyApp.SavePath + r.filename;
			r.title = objectItem.title;
			r.url = MyApp.Base_url + "components/com_rahian/archive/" + id
					+ "_" + type + ".zip";
			MyApp.db.InsDownload(r);
			MyApp.AddToDownloadFile(MyApp.Base_url
					+ "components/com_rahian/archive/" + id + "_" + type
					+ ".zip", id, 10, "zip");
			MyApp.AddProgressBarToDownload(id, 10, 0, LinearLayout_download,
					textView_load2, textView_load3, progressBar);
			downloading = true;
		}
		// mainView, which now contains contentView, is handed on in place of the bare panorama
		// view.
		return super.onContentViewCreated(mainView);
	}

	/**
	 * Ticks every 500 ms. The overlay hides when hideiconTimer equals exactly 5000 (ten quiet
	 * ticks) with the top menu shut, or 13000 with it open. Because the check is an equality, it
	 * fires once per quiet spell. It also polls for pending downloads and refreshes the timeline
	 * while the track plays.
	 */
	private Runnable TimeRun = new Runnable() {
		@Override
		public void run() {
			if (menu){
				if (hideiconTimer == 13000) {
					ClosepPanel();
					}
			} else {
				if (hideiconTimer == 5000){
					ClosepPanel();
				}	
			}
			hideiconTimer = hideiconTimer+500;
			if (downloading) {
				File file = new File(MyApp.catchpath + "rah_" + id + "_" + type + ".data");
				if (file.exists()) {
					downloading = false;
					// Clearing downloading first makes the load run once, even though the file
					// stays on disk.
					loadPanoramaFromJSON(id, type);
					PlayMusic();
				}
			}
			if (downloadingsound) {
				File file;
				if (objectItem.mp3 > 0) {
					file = new File(MyApp.SavePath + "11_" + objectItem.mp3 + ".mp3");
				} else {
					file = new File(MyApp.SavePath + "12_" + id + ".mp3");
				}
				MyApp.Log("music download", file.getName());
				if (file.exists()) {
					downloadingsound = false;
					PlayMusic();
				}
			}
			if (MyApp.mp.isPlaying()) {
				timeElapsed = MyApp.mp.getCurrentPosition();
				// set seekbar progress
				seekBar1.setProgress(timeElapsed);
				int tend = MyApp.mp.getDuration();
				// Turns milliseconds into minutes and seconds for both labels. Example: 83500 ms
				// gives 83.5 s, seconds 83 % 60 = 23 and minutes 1, shown as "1:23". Seconds are
				// not zero-padded, so 65000 ms shows "1:5".
				float tsec = (float) timeElapsed / 1000;
				int tsec2 = (int) tsec % 60;
				tsec = tsec / 60;
				int tmin = (int) tsec;
				float tsec1 = (float) tend / 1000;
				int tsec3 = (int) tsec1 % 60;
				tsec1 = tsec1 / 60;
				int tmin2 = (int) tsec1;
				textView_timeline.setText(FormatHelper.toPersianNumber(tmin + ":"
						+ tsec2));
				textView_timeline2.setText(FormatHelper.toPersianNumber(tmin2+ ":" + tsec3));
			}
			// Reposts itself, so the chain runs until onPause removes it.
			durationHandler.postDelayed(this, 500);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event still reaches the views first. This method then returns true whatever they did
		// with it, and any touch counts as activity.
		super.dispatchTouchEvent(ev);
		MyApp.Log("ShowIcon",":"+ShowIcon);
		if (!ShowIcon){
			ShowPanel();
		}
		// Restarts the quiet-spell count that TimeRun compares against 5000 and 13000.
		hideiconTimer = 0;
		return true;
	}

	/**
	 * Loader and transition callbacks may arrive off the main thread, so the change is posted to
	 * it. Nothing happens while mPanoramaTypeSpinner is null.
	 */
	private void setControlsEnabled(final boolean isEnabled) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mPanoramaTypeSpinner != null) {
					mPanoramaTypeSpinner.setEnabled(isEnabled);
					mZoomControls.setIsZoomInEnabled(isEnabled);
					mZoomControls.setIsZoomOutEnabled(isEnabled);
				}
			}
		});
	}

	/**
	 * Reads a whole asset as UTF-8. The buffer is sized from available() and filled with a single
	 * read. Returns null when the asset cannot be opened or read.
	 */
	public String loadJSONFromAsset(String file) {
		String json = null;
		try {
			InputStream is = getAssets().open(file);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Points a PLJSONLoader at the cached data file for this id and type and loads it with a blend
	 * transition. The queued archive download for id is then dropped. Any Throwable, including
	 * loader errors, ends in a short toast instead of a crash.
	 */
	private void loadPanoramaFromJSON(int id, int type) {
		try {
			PLILoader panoramaLoader = null;
			panoramaLoader = new PLJSONLoader("file://" + MyApp.catchpath+"rah_" + id + "_" + type + ".data");
			MyApp.Log("cc1", "file://" + MyApp.catchpath+"rah_" + id + "_" + type+ ".data");
			if (panoramaLoader != null) {
				this.load(panoramaLoader, true, new PLTransitionBlend(2.0f));
			}
			MyApp.RemoveFromDownloadList(10, id);
		} catch (Throwable e) {
			MyApp.Log("ERR", e.toString());
			Toast.makeText(getApplicationContext(), "Error: " + e,	Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles every request code and takes the int "id" extra as the new panorama type. A null
	 * data, for example when the picker is closed without a result, throws inside the try and is
	 * only logged. The local type shadows the field, so the field keeps the type the screen opened
	 * with.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			int type = data.getIntExtra("id", 0);
			MyApp.Log("type", ":" + type);
			if (type > -1) {
				loadPanoramaFromJSON(id, type);
			}
		} catch (Exception e) {
			MyApp.Log(" ret error", ":" + e.toString());
		}
	}

	/**
	 * Asks the server for the record's salavat total and stores it when it is positive. Afterwards
	 * the counter shows objectItem.salavat, which is still the local value if the request failed.
	 */
	public class GetSalavat extends AsyncTask<String, String, String> {
		JSONArray dataJsonArr = null;
		Boolean succes = false;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				MyApp.Log("ttttttttttttttttttttttt", "1");
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				// Sets only the socket read timeout (2000 ms); no separate connect timeout is set
				// here.
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(2000));
				httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
				httpParameters.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
				HttpPost httppost = new HttpPost(MyApp.Base_url+ "components/com_rahian/getsalavat.php");
				// Sets the thread policy for the worker thread this runs on.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("id", "" + objectItem.id));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();
				MyApp.Log("ttttttttttttttttttttttt", "2");
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					String result = sb.toString();
					MyApp.Log("ttttttttttttttttttttttt1",result);
					// A body that is not a whole number throws here and is caught below, so the
					// stored count stays unchanged.
					int rs = Integer.parseInt(result.trim());
					MyApp.Log("ttttttttttttttttttttttt2",":"+rs);
					// A zero or negative answer is ignored, so the local total is never lowered to
					// it.
					if (rs > 0) {
						MyApp.db.UpdateSalavat(objectItem.id, rs);
						MyApp.Log("ttttttttttttttttttttttt","3");
						objectItem.salavat = rs;
						succes = true;
					}

					MyApp.Log("SSSSSSSSSSSSSSSSss", result.trim());
				} catch (Exception e) {
					MyApp.Log("eee", "Error converting result " + e.toString());
				}
			} catch (ClientProtocolException e) {
				MyApp.Log("SEND", e.toString());
			} catch (IOException e) {
				MyApp.Log("SEND2", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {
			// Runs on the main thread, so it can set the text view directly.
			textView_salavat.setText(FormatHelper.toPersianNumber("" + objectItem.salavat));
		}

	}

	/**
	 * Reports the number of salavat given in params[0] to the server. Only after a response body
	 * was read with a 2xx status are that many taken off the pending local count.
	 */
	public class SincSalavat extends AsyncTask<String, String, String> {
		/**
		 * Starts false, so a request that never reaches the status check below leaves the count
		 * pending.
		 */
		JSONArray dataJsonArr = null;
		Boolean succes = false;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(2000));
				httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
				httpParameters.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
				HttpPost httppost = new HttpPost(MyApp.Base_url+ "components/com_rahian/submitsalavat.php");
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("id", "" + objectItem.id));
				// params[0] is the number to report: "1" for a single tap, or the whole pending
				// mysalavat value sent at screen start.
				nameValuePairs.add(new BasicNameValuePair("count", params[0]));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					String result = sb.toString();
					MyApp.Log("SSSSSSSSSSSSSSSSss", result.trim());
					// Integer division keeps only the status class: 200 and 204 give 2 and count
					// as success, while 302 gives 3 and 404 gives 4.
					succes = response.getStatusLine().getStatusCode() / 100 == 2;
				} catch (Exception e) {
					MyApp.Log("eee",	"Error converting result " + e.toString());
					// doInBackground is off the main thread, so the failure toast is posted to it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Panorama.this.getActivity(), "ارسال ناموفق", Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				MyApp.Log("SEND", e.toString());
			} catch (IOException e) {
				MyApp.Log("SEND2", e.toString());
			}
			// The count is returned even when the send failed; onPostExecute uses succes to decide
			// what happens to it.
			return params[0];
		}

		@Override
		protected void onPostExecute(String count) {
			// Taps made while this one was sent stay pending for their own sync.
			if (succes) {
				// Receives the same count string that was sent, so exactly the reported number is
				// released, whether 1 or the whole pending total.
				MyApp.db.FreeSalavat(objectItem.id, count);
			}
		}
	}

}
