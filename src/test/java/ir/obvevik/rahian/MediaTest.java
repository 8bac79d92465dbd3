/*
 * Robolectric tests that drive the app's media screens: the gallery, the photo viewers, the film
 * and audio players and the download manager. Each test syncs the sample content, launches a
 * screen and clicks through to the screen each click starts, fetched with next. It then asserts on
 * list counts, files under MyApp.SavePath, download rows in MyApp.db and the intents the screens
 * start. Some tests rewrite the content's tables, and that has to happen before sync runs. Two
 * tests point a film's link at a local socket to hold its download or make it fail.
 */
package ir.obvevik.rahian;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.theappguruz.imagezoom.ImageViewTouch;

import ir.obvevik.rahian.fragment.DoaFragment;
import ir.obvevik.rahian.fragment.Download;
import ir.obvevik.rahian.fragment.DownloadCurrent;
import ir.obvevik.rahian.fragment.DownloadDoneList;
import ir.obvevik.rahian.fragment.DownloadList;
import ir.obvevik.rahian.fragment.DownloadListInner;
import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.fragment.ManateghFilter;
import ir.obvevik.rahian.fragment.MediaDetail;
import ir.obvevik.rahian.fragment.MediaDownload;
import ir.obvevik.rahian.fragment.MediaFragment;
import ir.obvevik.rahian.fragment.Movie;
import ir.obvevik.rahian.fragment.MovieList;
import ir.obvevik.rahian.fragment.Music;
import ir.obvevik.rahian.fragment.Panorama;
import ir.obvevik.rahian.fragment.Photo;
import ir.obvevik.rahian.fragment.PhotoLimit;
import ir.obvevik.rahian.fragment.PhotoList;
import ir.obvevik.rahian.object.DownloadTableObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTestBase {
	/**
	 * Set by gallery() and by the download manager test; any test that calls next(main) has to set
	 * it first.
	 */
	private MainFragment main;

	private static void idle() {
		// Runs the tasks queued on the main looper, so list layout and posted UI work are done
		// before a test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row view shown for adapter position pos. */
	private static View row(AdapterView<?> list, int pos) {
		idle();
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one: position 3 with row 1 at the top gives child 2. A position that is
		// not laid out gives null.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private static String text(View v) {
		// Throws ClassCastException if v is not a TextView.
		return ((TextView) v).getText().toString();
	}

	/** Syncs, opens MainFragment and enters the carousel's gallery page. */
	private MediaFragment gallery() {
		// The sync comes before the launch, so MainFragment opens on the synced content.
		sync();
		main = launch(MainFragment.class);
		ViewPager pager = main.findViewById(R.id.viewpager);
		// A ViewPager with no adapter does not select a page, so setCurrentItem would have no
		// effect before this.
		waitFor(() -> pager.getAdapter() != null);
		pager.setCurrentItem(1);
		// ImageView01 acts on the pager's current page: page 1 here opens the gallery.
		main.findViewById(R.id.ImageView01).performClick();
		// The fragment transaction runs on the main looper; without this idle, findFragmentByTag
		// returns null.
		idle();
		return (MediaFragment) main.getSupportFragmentManager().findFragmentByTag("MediaFragment");
	}

	/** Syncs, opens region 1's Panorama and the screen behind one of its buttons. */
	private static <T extends android.app.Activity> T fromPanorama(int button) {
		sync();
		Panorama p = launch(Panorama.class, new Intent().putExtra("id", "1"));
		p.findViewById(button).performClick();
		// The result is cast to whatever T the caller assigns it to, so the wrong button gives a
		// ClassCastException at the call site.
		return next(p);
	}

	/** Waits until a downloaded photo is shown in img. */
	private static void waitShown(ImageViewTouch img) {
		// Both checks are needed: a drawable of another type, or a BitmapDrawable with no bitmap
		// yet, does not count as shown.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap() != null);
	}

	/** The intent wrapped in the chooser that activity a started. */
	private static Intent shared(android.app.Activity a) {
		// Robolectric removes the intent it returns, so a second call reads the next one; if
		// nothing was started, getAction throws a NullPointerException.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Search, the type boxes and the region filter narrow the grid; a photo row opens Photo. */
	@Test
	public void galleryFiltersAndOpensByType() {
		MediaFragment f = gallery();
		// The sample content gives six rows; the search text cuts them to two, and the two checked
		// boxes leave four.
		assertEquals(6, f.ls1.getCount());
		f.searchbox.setText("عکس");
		assertEquals(2, f.ls1.getCount());
		f.searchbox.setText("");
		f.checkBox2.setChecked(true);
		f.checkBox3.setChecked(true);
		assertEquals(4, f.ls1.getCount());

		f.getView().findViewById(R.id.imageView_filter).performClick();
		// The filter is launched from the recorded intent, and its result is handed back with
		// receiveResult, which looks up the request by that same intent.
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		ManateghFilter filter = launch(ManateghFilter.class, req.intent);
		row(filter.ls1, 1).findViewById(R.id.RelativeLayout_btn).performClick();
		filter.findViewById(R.id.imageView_close).performClick();
		shadowOf(main).receiveResult(req.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// With the region chosen in row 1, the four rows drop to two; clearing the boxes gives
		// three, so the region filter is still applied.
		assertEquals(2, f.ls1.getCount());
		f.checkBox2.setChecked(false);
		f.checkBox3.setChecked(false);
		assertEquals(3, f.ls1.getCount());

		// Row 2 is a photo, so its click opens Photo with that photo's title.
		row(f.ls1, 2).performClick();
		Photo p = next(main);
		assertEquals("یادمان شلمچه", text(p.findViewById(R.id.myTextView1)));
	}

	/**
	 * A photo row bound into a recycled row that showed a download overlay still opens Photo; with
	 * the server gone its photo never comes in, and share shares nothing.
	 */
	@Test
	public void recycledPhotoRowStillOpens() {
		MediaFragment f = gallery();
		// With the server stopped, the film's download never finishes, so row 1 keeps its progress
		// overlay.
		server.stop(); // the film's download stays under way
		MyApp.AddToQDownloadFile(f.adapter.getItem(1).link, 5, 1, "mp4");
		f.adapter.notifyDataSetChanged();
		waitFor(() -> row(f.ls1, 1).findViewById(R.id.RelativeLayoutprogressBar1).getVisibility() == View.VISIBLE);
		// Position 2, a photo, is bound into row 1's view, which is still showing the overlay, and
		// that recycled view is clicked.
		f.adapter.getView(2, row(f.ls1, 1), f.ls1).performClick();
		android.app.Activity p = next(main);
		assertTrue(p instanceof Photo);
		p.findViewById(R.id.imageView2).performClick();
		// With no photo downloaded, the share button starts nothing.
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	/**
	 * A gallery photo is downloaded and shown; previous and next step through photos, an
	 * untitled one's download and share named after its own region.
	 */
	@Test
	public void photoIsDownloadedSteppedAndShared() throws IOException {
		Path t = content.toPath().resolve("tables/rahian_media.json");
		// Blanks the title of the photo titled "عکس 1" before gallery() syncs, so the download row
		// and the share both take the region's name, "منطقه فکه".
		Files.writeString(t, Files.readString(t).replace("\"title\": \"عکس 1\"", "\"title\": \"\""));
		MediaFragment f = gallery();
		row(f.ls1, 2).performClick();
		Photo p = next(main);
		ImageViewTouch img = p.findViewById(R.id.Imagephoto);
		waitShown(img);
		// The photo of row 2 is saved as mp4.jpg before it is shown.
		assertTrue(new File(MyApp.SavePath + "mp4.jpg").exists());
		// imageView_stop steps to the other photo; its download row carries the region name
		// because its own title is empty.
		p.findViewById(R.id.imageView_stop).performClick();
		assertEquals("یادمان فکه", text(p.findViewById(R.id.myTextView1)));
		assertEquals("منطقه فکه", MyApp.db.getDownload(" WHERE ntype=0 AND id=1").get(0).title);
		waitShown(img);
		// After both photos are shown, both of their download rows are marked done.
		assertEquals(2, MyApp.db.getDownload(" WHERE ntype=0 AND done=1").size());
		p.findViewById(R.id.imageView2).performClick();
		Intent share = shared(p);
		assertEquals("image/jpeg", share.getType());
		assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
		// The title of the first MediaStore insert made by the share is the region name, not the
		// blank title.
		assertEquals("منطقه فکه", shadowOf(p.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
		p.findViewById(R.id.imageView_play).performClick();
		// imageView_play steps forward, back to the first photo.
		assertEquals("یادمان شلمچه", text(p.findViewById(R.id.myTextView1)));
	}

	/** Panorama → PhotoList → PhotoLimit steps only through the region's own photos; share right after a step shares nothing. */
	@Test
	public void photoListStepsWithinItsRegion() throws IOException {
		Path t = content.toPath().resolve("tables/rahian_media.json");
		// Adds a photo row with id 7 and an empty title to region 1, and copies mp1.jpg as mp7.jpg
		// so the content has an image to serve for it.
		Files.writeString(t, Files.readString(t).replace("\"rows\": [", "\"rows\": [{\"id\": 7, \"ntype\": 0, \"title\": \"\","
				+ " \"des\": \"\", \"link\": \"\", \"time\": \"\", \"size\": \"\", \"cid\": 1, \"orderby\": 7, \"editdate\": \"2024-01-04 07:00:00\"},"));
		Files.copy(content.toPath().resolve("images/mp1.jpg"), content.toPath().resolve("images/mp7.jpg"));
		PhotoList list = fromPanorama(R.id.imageButton11);
		// With the added row, region 1 has two photos.
		assertEquals(2, list.ls1.getCount());
		row(list.ls1, 0).findViewById(R.id.imageView1).performClick();
		PhotoLimit p = next(list);
		p.findViewById(R.id.imageView_play).performClick();
		p.findViewById(R.id.imageView2).performClick();
		// Right after a step the new photo is not yet in, so the share starts nothing.
		assertNull(shadowOf(p).getNextStartedActivity());
		waitFor(() -> new File(MyApp.SavePath + "mp7.jpg").exists());
		// mp7.jpg arrives but mp4.jpg, a photo of another region, is never fetched: stepping stays
		// in region 1.
		assertFalse(new File(MyApp.SavePath + "mp4.jpg").exists());
		assertEquals("منطقه فکه", text(p.findViewById(R.id.myTextView1)));
	}

	/** Panorama → MovieList; MediaDownload queues the film; once in, MediaDetail opens Movie on it. */
	@Test
	public void filmIsQueuedThenPlayed() {
		MovieList list = fromPanorama(R.id.ImageButton6);
		row(list.ls1, 0).performClick();
		MediaDownload dl = next(list);
		dl.findViewById(R.id.imageButton2).performClick();
		// The queue button also closes MediaDownload.
		assertTrue(dl.isFinishing());
		// The film is saved as 1_2.mp4.
		File film = new File(MyApp.SavePath + "1_2.mp4");
		waitFor(film::exists);
		// Once the file exists, the same row opens MediaDetail instead of MediaDownload.
		row(list.ls1, 0).performClick();
		MediaDetail detail = next(list);
		detail.findViewById(R.id.imageButton3).performClick();
		assertEquals("video/*", shared(detail).getType());
		detail.findViewById(R.id.imageButton2).performClick();
		Movie movie = next(detail);
		ShadowVideoView v = shadowOf((VideoView) movie.findViewById(R.id.videoView1));
		assertEquals(film.getPath(), v.getVideoURIString());
		// The shadow VideoView does not prepare by itself, so onPrepared is called by hand; Movie
		// then starts the video.
		v.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
	}

	/**
	 * A gallery audio row → MediaDownload; once in, Music plays, plays again after the user
	 * leaves and comes back, pauses, seeks, mutes and shares it as audio.
	 */
	@Test
	public void audioIsQueuedThenPlayed() {
		// Every source counts as a one-minute recording, so the seek to 30000 ms below falls
		// inside it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaFragment f = gallery();
		row(f.ls1, 3).performClick();
		next(main).findViewById(R.id.imageButton2).performClick();
		File audio = new File(MyApp.SavePath + "2_3.mp3");
		waitFor(audio::exists);
		row(f.ls1, 3).performClick();
		Music m = next(main);
		assertTrue(m.mp.isPlaying());
		// As on a device, a call the player's state does not allow is an error.
		shadowOf(m.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
		// After the pause and resume, one click on play has to leave the player playing.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
		m.findViewById(R.id.imageView_play).performClick();
		assertTrue(m.mp.isPlaying());
		m.findViewById(R.id.imageView_play).performClick();
		// A second click pauses it.
		assertFalse(m.mp.isPlaying());
		SeekBar seek = m.findViewById(R.id.seekBar1);
		// The change is marked as coming from the user, at 30000 ms.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30000, true);
		idle();
		// The assertion relies on the seek having reached the player after these two idle passes.
		idle();
		assertEquals(30000, m.mp.getCurrentPosition());
		// imageView100 toggles mute: the left volume goes to 0, then back to 1 on the next click.
		m.findViewById(R.id.imageView100).performClick();
		assertEquals(0f, shadowOf(m.mp).getLeftVolume(), 0);
		m.findViewById(R.id.imageView100).performClick();
		assertEquals(1f, shadowOf(m.mp).getLeftVolume(), 0);
		m.findViewById(R.id.imageButton3).performClick();
		Intent share = shared(m);
		assertEquals(Uri.fromFile(audio), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("audio/*", share.getType());
	}

	/**
	 * Drawer → Download. DownloadList → DownloadListInner queues one film and all audio of a
	 * region; DownloadCurrent lists both and shows the film's progress while the test holds its
	 * download half way; DownloadDoneList lists both when in.
	 */
	@Test
	public void downloadManagerQueuesShowsProgressAndLists() throws Exception {
		sync();
		main = launch(MainFragment.class);
		// A port chosen by the system stands in for the film's server, and its thread is held step
		// by step by the three latches.
		ServerSocket film = new ServerSocket(0);
		CountDownLatch started = new CountDownLatch(1), half = new CountDownLatch(1), rest = new CountDownLatch(1);
		new Thread(() -> {
			try (Socket s = film.accept()) {
				// The request is read once, up to 8192 bytes, and not parsed.
				s.getInputStream().read(new byte[8192]);
				// The body is declared as 2000 bytes and sent as 500, 500 and 1000, so after the
				// second chunk the download is at 1000 of 2000, which is 50 percent.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2000\r\n\r\n".getBytes());
				s.getOutputStream().write(new byte[500]);
				s.getOutputStream().flush();
				started.countDown();
				half.await();
				s.getOutputStream().write(new byte[500]);
				s.getOutputStream().flush();
				rest.await();
				s.getOutputStream().write(new byte[1000]);
			} catch (Exception e) {
				// The exception is thrown only on this thread, so the test sees a failed download
				// as a waitFor that never ends.
				throw new RuntimeException(e);
			}
		}).start();
		MyApp.db.database.execSQL("UPDATE rahian_media SET link=? WHERE id=5",
				new Object[]{"http://127.0.0.1:" + film.getLocalPort() + "/v5.mp4"});

		ListView drawer = main.findViewById(R.id.menu_drawer);
		// Drawer item 1 opens the Download screen.
		drawer.performItemClick(row(drawer, 1), 1, 1);
		Download dm = next(main);
		dm.findViewById(R.id.button1).performClick();
		DownloadList groups = next(dm);
		// Row 1 of the groups is region 2.
		View region2 = row(groups.ls1, 1);
		region2.findViewById(R.id.relativeLayout_btn).performClick();
		region2.findViewById(R.id.RelativeLayout_btn4).performClick();
		DownloadListInner films = next(groups);
		View item = row(films.ls1, 0);
		item.findViewById(R.id.RelativeLayout5).performClick();
		// The queue button hides itself once clicked.
		assertEquals(View.GONE, item.findViewById(R.id.RelativeLayout5).getVisibility());
		region2.findViewById(R.id.RelativeLayout_btn3).performClick();
		DownloadListInner audio = next(groups);
		// imageButton2 queues all of the region's audio.
		audio.findViewById(R.id.imageButton2).performClick();

		// Waits until the first 500 bytes are out and both items are in the queue.
		waitFor(() -> started.getCount() == 0 && MyApp.DownloadQList.size() == 2);
		dm.findViewById(R.id.button2).performClick();
		DownloadCurrent current = next(dm);
		assertEquals(2, current.ls1.getCount());
		View bar = row(current.ls1, 0);
		ProgressBar progress = bar.findViewById(R.id.progressBar1);
		half.countDown();
		// Releasing the second chunk brings the bar to 50 (1000 of 2000 bytes).
		waitFor(() -> progress.getProgress() == 50);
		assertTrue(text(bar.findViewById(R.id.textView_now)).endsWith("mb"));
		rest.countDown();
		waitFor(() -> new File(MyApp.SavePath + "1_5.mp4").exists());
		// When the last 1000 bytes are in, the bar reads 100 and its overlay is hidden.
		assertEquals(100, progress.getProgress());
		assertEquals(View.GONE, bar.findViewById(R.id.RelativeLayoutprogressBar1).getVisibility());
		waitFor(() -> new File(MyApp.SavePath + "2_6.mp3").exists());
		dm.findViewById(R.id.button3).performClick();
		DownloadDoneList done = next(dm);
		assertEquals(2, done.ls1.getCount());
		// The done list shows the audio first, then the film.
		assertEquals("گروه: صوتها", text(row(done.ls1, 0).findViewById(R.id.textView3)));
		assertEquals("گروه: فیلم ها", text(row(done.ls1, 1).findViewById(R.id.textView3)));
	}

	/** A queued download that fails leaves the queue, so the one queued after it still comes in. */
	@Test
	public void failedDownloadLeavesTheQueue() throws IOException {
		sync();
		// The socket is opened and closed to get a port with nothing listening, so the film's
		// download fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		MyApp.db.database.execSQL("UPDATE rahian_media SET link=? WHERE id=5",
				new Object[]{"http://127.0.0.1:" + closed.getLocalPort() + "/v5.mp4"});
		Download dm = launch(Download.class);
		dm.findViewById(R.id.button1).performClick();
		DownloadList groups = next(dm);
		View region2 = row(groups.ls1, 1);
		region2.findViewById(R.id.relativeLayout_btn).performClick();
		region2.findViewById(R.id.RelativeLayout_btn4).performClick();
		next(groups).findViewById(R.id.imageButton2).performClick();
		region2.findViewById(R.id.RelativeLayout_btn3).performClick();
		next(groups).findViewById(R.id.imageButton2).performClick();
		waitFor(() -> new File(MyApp.SavePath + "2_6.mp3").exists());
		// The audio queued after the film still arrives, and the failed film does not stay in the
		// queue.
		assertTrue(MyApp.DownloadQList.isEmpty());
	}

	/** A row recycled from a downloaded photo offers the download of a photo not yet in. */
	@Test
	public void recycledDownloadRowOffersItsButton() {
		sync();
		// Photo 7 has no download row; mp1.jpg gets one and is marked done.
		MyApp.db.database.execSQL("INSERT INTO rahian_media (id,ntype,title,link,size,cid,orderby) VALUES (7,0,'عکس 7','','1 KB',1,7)");
		DownloadTableObject r = new DownloadTableObject();
		r.id = 1;
		r.filename = "mp1.jpg";
		MyApp.db.InsDownload(r);
		MyApp.db.UpdateDownload("mp1.jpg", 1);
		DownloadListInner photos = launch(DownloadListInner.class, new Intent().putExtra("id", "1").putExtra("type", "0"));
		// A fresh row for position 1 hides the button, and the same view rebound for position 0
		// has to show it again, so getView sets the visibility both ways.
		View row = photos.adapter.getView(1, null, photos.ls1);
		assertEquals(View.GONE, row.findViewById(R.id.RelativeLayout5).getVisibility());
		row = photos.adapter.getView(0, row, photos.ls1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.RelativeLayout5).getVisibility());
	}

	/**
	 * Finished files are marked done under the names their rows were given: a panorama queued by
	 * DownloadListInner's "all", and a du'a fetched by DoaFragment (saved as 15_<id>.mp3).
	 */
	@Test
	public void panoramaAndDuaDownloadsAreMarkedDone() {
		sync();
		Download dm = launch(Download.class);
		dm.findViewById(R.id.button1).performClick();
		DownloadList groups = next(dm);
		// Row 2 of the groups is region 1; its RelativeLayout_btn1 opens the panorama list.
		View region1 = row(groups.ls1, 2);
		region1.findViewById(R.id.relativeLayout_btn).performClick();
		region1.findViewById(R.id.RelativeLayout_btn1).performClick();
		next(groups).findViewById(R.id.imageButton2).performClick();
		// The panorama is saved under MyApp.catchpath as rah_1_0.data, not under SavePath.
		waitFor(() -> new File(MyApp.catchpath + "rah_1_0.data").exists());

		DoaFragment doa = launch(DoaFragment.class, new Intent().putExtra("id", "1"));
		doa.findViewById(R.id.imageView_play).performClick();
		// The play button of du'a 1 fetches 15_1.mp3.
		waitFor(() -> new File(MyApp.SavePath + "15_1.mp3").exists());

		dm.findViewById(R.id.button3).performClick();
		DownloadDoneList done = next(dm);
		assertEquals(2, done.ls1.getCount());
		// The du'a group is listed first; its label has two spaces after the colon.
		assertEquals("گروه:  ادعیه و زیارات", text(row(done.ls1, 0).findViewById(R.id.textView3)));
		assertEquals("گروه: پانوراما", text(row(done.ls1, 1).findViewById(R.id.textView3)));
	}
}
