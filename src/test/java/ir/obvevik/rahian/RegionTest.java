package ir.obvevik.rahian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import ir.obvevik.rahian.adapter.ManateghAdapter;
import ir.obvevik.rahian.fragment.AmaliatActivity;
import ir.obvevik.rahian.fragment.AmaliatListActivity;
import ir.obvevik.rahian.fragment.CommentCustomSubmit;
import ir.obvevik.rahian.fragment.Dashboard;
import ir.obvevik.rahian.fragment.DownloadListInner;
import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.fragment.ManateghListFragment;
import ir.obvevik.rahian.fragment.Map;
import ir.obvevik.rahian.fragment.MoarefieMantaghe;
import ir.obvevik.rahian.fragment.MovieList;
import ir.obvevik.rahian.fragment.MusicList;
import ir.obvevik.rahian.fragment.OghateShare;
import ir.obvevik.rahian.fragment.OstanFilter;
import ir.obvevik.rahian.fragment.Panorama;
import ir.obvevik.rahian.fragment.PanoramaSelect;
import ir.obvevik.rahian.fragment.PhotoList;
import ir.obvevik.rahian.fragment.SetAlarm;
import ir.obvevik.rahian.fragment.ShakhesActivity;
import ir.obvevik.rahian.fragment.ShakhesList;
import ir.obvevik.rahian.fragment.WetherActivity;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.tools.IranianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The regions, the panorama visit and the screens its buttons open. */
public class RegionTest extends AppTestBase {
	private static final int ORANGE = Color.parseColor("#c86630"), GREY = Color.parseColor("#9E9E9E");

	@Before
	public void player() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Carousel "virtual visit" → the published regions, searched, filtered by province; a tap opens Panorama. */
	@Test
	public void regionList() throws IOException {
		set("rahian_shahidan", 2, "published", 0);
		set("rahian_shahidan", 3, "ostan_id", 2);
		sync();
		MainFragment main = launch(MainFragment.class);
		main.findViewById(R.id.ImageView01).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ManateghListFragment") != null);
		ManateghListFragment list = (ManateghListFragment) main.getSupportFragmentManager().findFragmentByTag("ManateghListFragment");
		assertEquals(List.of("طلائیه", "فکه"), texts(list.ls1, R.id.textView_title));
		list.searchbox.setText("فکه");
		assertEquals(List.of("فکه"), texts(list.ls1, R.id.textView_title));
		list.searchbox.setText("");
		list.getView().findViewById(R.id.imageView_filter).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		OstanFilter filter = launch(OstanFilter.class, i);
		cells(filter.ls1).get(1).findViewById(R.id.RelativeLayout_btn).performClick();
		filter.findViewById(R.id.imageView_close).performClick();
		shadowOf(main).receiveResult(i, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		assertEquals(List.of("طلائیه"), texts(list.ls1, R.id.textView_title));
		cells(list.ls1).get(0).performClick();
		assertEquals("3", next(main).getIntent().getStringExtra("id"));
	}

	/**
	 * A region liked in Panorama is in the drawer's favourites; its image opens it again, the
	 * narration playing stopped and released, and its title SetAlarm.
	 */
	@Test
	public void favourites() {
		Panorama p = panorama("1");
		p.findViewById(R.id.ImageButton03).performClick();
		MainFragment main = launch(MainFragment.class);
		ListView drawer = main.findViewById(R.id.menu_drawer);
		drawer.performItemClick(null, 4, 0);
		Dashboard d = next(main);
		assertEquals(List.of("فکه"), texts(d.ls1, R.id.textView_title));
		waitFor(() -> MyApp.mp.isPlaying());
		MediaPlayer old = MyApp.mp;
		cells(d.ls1).get(0).findViewById(R.id.relativeLayout1).performClick();
		assertEquals("1", next(d).getIntent().getStringExtra("id"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		cells(d.ls1).get(0).findViewById(R.id.LinearLayout_title).performClick();
		assertEquals(SetAlarm.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The archive is downloaded, unpacked and its image shown (in native graphics too), the
	 * narration downloaded and played; play/pause, seek and mute work; the media and map buttons
	 * open their screens; another region opened next plays its own narration.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void panoramaVisit() {
		Panorama p = panorama("1");
		waitFor(() -> MyApp.mp.isPlaying());
		Bitmap shown = ((BitmapDrawable) ((ImageView) p.mainView.getChildAt(0)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(BitmapFactory.decodeFile("stubs/server/sample/panorama/1/1_0.jpg")));
		assertEquals("راوی یادمان فکه", ((TextView) p.findViewById(R.id.textView_sound2)).getText().toString());
		assertEquals(2, MyApp.db.getDownload(" WHERE done=1 AND ((ntype=10 AND filename='1_0.zip') OR (ntype=11 AND filename='r1.mp3'))").size());
		View play = p.findViewById(R.id.imageView_play);
		play.performClick();
		assertFalse(MyApp.mp.isPlaying());
		play.performClick();
		assertTrue(MyApp.mp.isPlaying());
		SeekBar bar = p.findViewById(R.id.seekBar1);
		assertEquals(60000, bar.getMax());
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
		waitFor(() -> MyApp.mp.getCurrentPosition() >= 30000);
		p.findViewById(R.id.imageView100).performClick();
		assertEquals(0f, shadowOf(MyApp.mp).getLeftVolume(), 0);
		p.findViewById(R.id.imageView100).performClick();
		assertEquals(1f, shadowOf(MyApp.mp).getLeftVolume(), 0);
		int[] buttons = {R.id.imageButton11, R.id.ImageButton4, R.id.ImageButton6, R.id.imageButton8};
		Class<?>[] screens = {PhotoList.class, MusicList.class, MovieList.class, Map.class};
		for (int i = 0; i < buttons.length; i++) {
			p.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], next(p).getClass());
		}
		// Back in the region list, region 3 (its archive not in yet) fetches and plays its own
		// narration; the one playing is stopped and released.
		MainFragment main = launch(MainFragment.class);
		main.findViewById(R.id.ImageView01).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ManateghListFragment") != null);
		MediaPlayer old = MyApp.mp;
		cells(((ManateghListFragment) main.getSupportFragmentManager().findFragmentByTag("ManateghListFragment")).ls1).get(0).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		Panorama b = next(main);
		waitFor(() -> new File(MyApp.SavePath + "12_3.mp3").exists() && MyApp.mp.isPlaying());
		assertEquals("روایت طلائیه", ((TextView) b.findViewById(R.id.textView_sound1)).getText().toString());
	}

	/** The server's salavat count is shown, a tap counts and is sent; like and unlike. */
	@Test
	public void salavatAndLike() throws IOException {
		Panorama p = panorama("1");
		TextView count = p.findViewById(R.id.textView_salavat);
		waitFor(() -> count.getText().toString().equals("۱۰۰"));
		p.findViewById(R.id.imageButton_salavat).performClick();
		assertEquals("۱۰۱", count.getText().toString());
		File sent = new File(content, "salavat.json");
		waitFor(() -> sent.exists() && region(1).salavat == 100);
		assertEquals("{\"1\":1}", Files.readString(sent.toPath()));
		p.findViewById(R.id.ImageButton03).performClick();
		assertTrue(MyApp.db.GetDashboard(1));
		assertEquals(SetAlarm.class, next(p).getClass());
		p.findViewById(R.id.ImageButton03).performClick();
		assertFalse(MyApp.db.GetDashboard(1));
	}

	/** When the salavat reply can't be read, a toast says so and the tap stays counted locally. */
	@Test
	public void salavatSendFailureIsToasted() throws IOException {
		Panorama p = panorama("1");
		ServerSocket broken = new ServerSocket(0);
		new Thread(() -> {
			try (Socket s = broken.accept()) {
				s.getInputStream().read(new byte[8192]);
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\n1".getBytes());
				s.getOutputStream().flush();
				Thread.sleep(3000);
			} catch (Exception e) {
				// the test fails on its own
			}
		}).start();
		MyApp.Base_url = "http://127.0.0.1:" + broken.getLocalPort() + "/";
		p.findViewById(R.id.imageButton_salavat).performClick();
		waitFor(() -> "ارسال ناموفق".equals(ShadowToast.getTextOfLatestToast()));
		broken.close();
		assertEquals(1, region(1).mysalavat);
	}

	/** The introduction shows the region's texts and wide image. */
	@Test
	public void introduction() {
		MoarefieMantaghe m = open(panorama("1"), R.id.ImageButton3);
		assertEquals("معرفی یادمان فکه", text(m, R.id.myTextView1));
		assertEquals("منطقه فکه", text(m, R.id.textView2));
		assertEquals("جنوب", text(m, R.id.textView4));
		assertEquals("خوزستان", text(m, R.id.textView40));
		assertEquals("معرفی کوتاه منطقه فکه", text(m, R.id.textView_0));
		ImageView wide = m.findViewById(R.id.imageView_wide);
		waitFor(() -> wide.getDrawable() != null);
	}

	/**
	 * Prayer times for the region's position: noon halfway between sunrise and sunset, near
	 * the region's solar noon, and the next time marked.
	 */
	@Test
	public void prayerTimes() {
		OghateShare o = open(panorama("1"), R.id.ImageButton12);
		int[] t = new int[6];
		int[] rows = {R.id.textView11, R.id.textView13, R.id.textView15, R.id.textView17, R.id.textView19, R.id.textView21};
		for (int i = 0; i < 6; i++) {
			String s = latin(text(o, rows[i]));
			t[i] = Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3));
		}
		assertTrue(t[0] < t[1] && t[1] < t[2] && t[2] < t[3] && t[3] < t[4]);
		assertTrue(Math.abs(t[2] - (t[1] + t[3]) / 2) <= 2);
		int noon = 12 * 60 - (int) Math.round(47.72 * 4); // mean solar noon at 47.72 E, in UTC minutes
		int tz = new IranianCalendar().getIranianMonth() > 6 ? 210 : 270; // the screen's zone rule
		assertTrue(Math.abs(t[2] - noon - tz) <= 17);
		int now = (int) ((System.currentTimeMillis() / 60000 + tz) % 1440);
		boolean early = t[5] < 720;
		if (early) {
			t[5] += 1440;
		}
		int next = 0;
		if (early && now < t[5] - 1440) {
			next = 5;
		} else {
			for (int i = 5; i >= 0; i--) {
				next = t[i] > now ? i : next;
			}
		}
		int[] marks = {R.id.RelativeLayout100, R.id.RelativeLayout101, R.id.RelativeLayout102, R.id.RelativeLayout103, R.id.RelativeLayout104, R.id.RelativeLayout105};
		for (int i = 0; i < 6; i++) {
			assertEquals("row " + i, i == next ? 30 : 0, o.findViewById(marks[i]).getPaddingLeft());
		}
	}

	/** Today and 7 days from wether.php; offline, the last stored forecast. */
	@Test
	public void weather() {
		Panorama p = panorama("1");
		WetherActivity w = open(p, R.id.ImageButton10);
		waitFor(() -> text(w, R.id.MyTextView_temp).length() > 0);
		assertEquals("۲۴", text(w, R.id.MyTextView_temp));
		assertEquals("۱۸°", text(w, R.id.textView7_3));
		assertEquals("۱۸°", text(w, R.id.textView1_3));
		assertEquals(R.drawable.i10d, shadowOf(w.findViewById(R.id.imageView5_1).getBackground()).getCreatedFromResId());
		server.stop();
		MyApp.Online = false;
		WetherActivity off = open(p, R.id.ImageButton10);
		assertEquals("۲۴", text(off, R.id.MyTextView_temp));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("۱۴۰۳/۱/۱"));
	}

	/** Days, time and sound set in SetAlarm are stored, shown on the favourites cell and restored. */
	@Test
	public void alarm() {
		Panorama p = panorama("1");
		p.findViewById(R.id.ImageButton03).performClick();
		SetAlarm s = next(p);
		s.findViewById(R.id.RelativeLayoutday1).performClick();
		s.findViewById(R.id.RelativeLayoutday3).performClick();
		while (!text(s, R.id.textView11).equals("۳۰")) {
			s.findViewById(R.id.imageButton3).performClick();
		}
		while (!text(s, R.id.textView1).equals("۳")) {
			s.findViewById(R.id.imageButton1).performClick();
		}
		if (!text(s, R.id.textView12).equals("بعد از ظهر")) {
			s.findViewById(R.id.imageButton5).performClick();
		}
		((CheckBox) s.findViewById(R.id.checkBox1)).setChecked(true);
		s.findViewById(R.id.imageButton6).performClick();
		assertTrue(s.isFinishing());
		ManateghObject r = region(1);
		assertEquals(",5,,0,", r.alertday);
		assertEquals(15, r.alerthour);
		assertEquals(30, r.alertmin);
		assertEquals("true", r.alertsound);
		Dashboard d = launch(Dashboard.class);
		View cell = cells(d.ls1).get(0);
		assertEquals("ساعت 15:30", ((TextView) cell.findViewById(R.id.textView_time)).getText().toString());
		assertEquals(List.of(ORANGE, GREY, ORANGE, GREY, GREY, GREY, GREY), dayColours(cell));
		cell.findViewById(R.id.LinearLayout_title).performClick();
		SetAlarm again = next(d);
		assertEquals(List.of("۳", "۳۰", "بعد از ظهر"), List.of(text(again, R.id.textView1), text(again, R.id.textView11), text(again, R.id.textView12)));
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
		assertTrue(again.day1 && again.day3 && !again.day2);
	}

	/**
	 * A favourites cell recycled for a region without alarm days shows no days; one recycled
	 * for a plain region row shows no days or time, and a tap on it reaches the row.
	 */
	@Test
	public void recycledFavouriteCellShowsItsOwnDays() {
		sync();
		MyApp.db.AddLike(1);
		MyApp.db.AddAlert(1, ",5,", true, 15, 30);
		MyApp.db.AddLike(2);
		Dashboard d = launch(Dashboard.class);
		int first = d.adapter.getItem(0).id == 1 ? 0 : 1;
		View cell = d.adapter.getView(first, null, d.ls1);
		assertEquals(ORANGE, (int) dayColours(cell).get(0));
		cell = d.adapter.getView(1 - first, cell, d.ls1);
		assertEquals(List.of(GREY, GREY, GREY, GREY, GREY, GREY, GREY), dayColours(cell));
		cell = new ManateghAdapter(d, R.layout.ly_manategh_item, List.of(region(3))).getView(0, cell, d.ls1);
		assertEquals(View.GONE, cell.findViewById(R.id.LinearLayout_days).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.textView_time).getVisibility());
		assertFalse(cell.findViewById(R.id.relativeLayout1).isClickable() || cell.findViewById(R.id.LinearLayout_title).isClickable());
	}

	/** A region the server sends again takes its new values and keeps its alarm and uncounted salavat taps. */
	@Test
	public void resyncedRegionKeepsItsAlarm() throws IOException {
		sync();
		MyApp.db.AddAlert(1, ",5,", true, 15, 30);
		MyApp.db.AddSalavat(1);
		set("rahian_shahidan", 1, "salavat", 150);
		set("rahian_shahidan", 1, "editdate", "2030-01-01 00:00:00");
		sync();
		ManateghObject r = region(1);
		assertEquals(Arrays.asList(1, ",5,", 15, 30, "true", 1, 151), Arrays.asList(r.alert, r.alertday, r.alerthour, r.alertmin, r.alertsound, r.mysalavat, r.salavat));
	}

	/** The region's martyrs; one martyr's life, shrine and testament; share. */
	@Test
	public void martyrs() {
		ShakhesList l = open(panorama("1"), R.id.imageButton2);
		assertEquals(List.of("شهید یکم", "شهید دوم"), texts(l.ls1, R.id.TextView02));
		cells(l.ls1).get(1).findViewById(R.id.relativeLayout_btn).performClick();
		ShakhesActivity s = next(l);
		assertEquals("درباره شهید دوم", text(s, R.id.myTextView1));
		assertEquals("پدر شهید دوم", text(s, R.id.textView2));
		assertEquals("گلزار شهدا", text(s, R.id.textView_0));
		assertEquals("زندگی نامه شهید دوم", text(s, R.id.textView_1));
		assertEquals("وصیت نامه شهید دوم", text(s, R.id.textView_2));
		assertFalse(s.findViewById(R.id.RelativeLayout_title_ext2).isShown());
		s.findViewById(R.id.share_head_0).performClick();
		Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("وصیت نامه شهید دوم"));
	}

	/** The region's operations and one operation's details. */
	@Test
	public void operations() {
		AmaliatListActivity l = open(panorama("2"), R.id.ImageButton1);
		assertEquals(List.of("کربلای پنج"), texts(l.ls1, R.id.TextView02));
		cells(l.ls1).get(0).findViewById(R.id.relativeLayout_btn).performClick();
		AmaliatActivity a = next(l);
		assertEquals("معرفی عملیات:کربلای پنج", text(a, R.id.myTextView1));
		assertEquals("۱۳۶۱/۱۱/۱۷", text(a, R.id.textView2));
		assertEquals("یا الله", text(a, R.id.textView60));
		assertEquals("لشکر ۲۷", text(a, R.id.textView_0));
		assertEquals("شرح عملیات کربلای پنج", text(a, R.id.textView_2));
	}

	/** The region's other views are offered, their rows bound with no file left open, and the chosen one is loaded. */
	@Test
	public void otherViews() {
		Panorama p = panorama("1");
		waitFor(() -> shownImage(p) != null);
		p.findViewById(R.id.ImageButton02).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		PanoramaSelect s = launch(PanoramaSelect.class, i);
		List<View> views = cells(s.ls1);
		assertEquals(2, views.size());
		int open = new File("/proc/self/fd").list().length;
		for (int k = 0; k < 100; k++) {
			s.adapter.getView(0, views.get(0), s.ls1);
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 50);
		views.get(1).findViewById(R.id.imageView1).performClick();
		assertTrue(s.isFinishing());
		shadowOf(p).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("1_1.jpg", shownImage(p));
	}

	/** A comment on the region is posted with its id; an empty name is refused. */
	@Test
	public void comment() throws IOException {
		CommentCustomSubmit c = open(panorama("1"), R.id.ImageButton7);
		assertEquals("منطقه فکه", c.editText_likeshahid.getText().toString());
		c.editText_comment.setText("سلام");
		c.findViewById(R.id.imageButton2).performClick();
		assertEquals("فیلد نام خالی است", ShadowToast.getTextOfLatestToast());
		c.editText_name.setText("زائر");
		c.editText_city.setText("قم");
		c.findViewById(R.id.imageButton2).performClick();
		waitFor(() -> c.isFinishing());
		JsonArray posts = JsonParser.parseString(Files.readString(new File(content, "posts/submitcomment.json").toPath())).getAsJsonArray();
		assertEquals(1, posts.size());
		JsonObject post = posts.get(0).getAsJsonObject();
		assertEquals(List.of("1", "زائر", "قم", "سلام"), List.of(post.get("cid").getAsString(), post.get("name").getAsString(),
				post.get("city").getAsString(), post.get("comment").getAsString()));
	}

	/** The download manager's panorama queue: the narration queued with it is marked done when it is in. */
	@Test
	public void queuedNarrationIsMarkedDone() {
		sync();
		DownloadListInner inner = launch(DownloadListInner.class,
				new Intent(RuntimeEnvironment.getApplication(), DownloadListInner.class).putExtra("id", "1").putExtra("type", "10"));
		cells(inner.ls1).get(0).findViewById(R.id.RelativeLayout5).performClick();
		waitFor(() -> MyApp.DownloadQList.isEmpty());
		assertTrue(new File(MyApp.SavePath + "11_1.mp3").exists());
		assertEquals(1, MyApp.db.getDownload(" WHERE ntype=11 AND done=1 AND id=1 AND filename='r1.mp3'").size());
	}

	/** Syncs, then opens Panorama for a region as the region list does. */
	private static Panorama panorama(String id) {
		sync();
		return launch(Panorama.class,
				new Intent(RuntimeEnvironment.getApplication(), Panorama.class).putExtra("id", id));
	}

	/** Clicks a Panorama button and starts the screen it asks for. */
	private static <T extends Activity> T open(Panorama p, int button) {
		p.findViewById(button).performClick();
		return next(p);
	}

	/** The name of the image the renderer stand-in shows, or null. */
	private static String shownImage(Panorama p) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) p.mainView.getChildAt(0)).getDrawable();
		return d == null ? null : new File(shadowOf(d.getBitmap()).getCreatedFromPath()).getName();
	}

	private static ManateghObject region(int id) {
		return MyApp.db.getManategh(" WHERE id=" + id).get(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Persian digits to ASCII. */
	private static String latin(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
		}
		return b.toString();
	}

	/** Text colours of a favourites cell's days, textView_day0 (Saturday) to textView_day6. */
	private static List<Integer> dayColours(View cell) {
		int[] ids = {R.id.textView_day0, R.id.textView_day1, R.id.textView_day2, R.id.textView_day3, R.id.textView_day4, R.id.textView_day5, R.id.textView_day6};
		List<Integer> r = new ArrayList<Integer>();
		for (int id : ids) {
			r.add(((TextView) cell.findViewById(id)).getCurrentTextColor());
		}
		return r;
	}

	/** Sets one field of one row of a table in the test's content. */
	private void set(String table, int id, String key, Object value) throws IOException {
		File f = new File(content, "tables/" + table + ".json");
		JsonObject t = JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
		for (JsonElement r : t.getAsJsonArray("rows")) {
			if (r.getAsJsonObject().get("id").getAsInt() == id) {
				r.getAsJsonObject().add(key, value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive("" + value));
			}
		}
		Files.writeString(f.toPath(), t.toString());
	}

	/** The cells a list or grid shows, after a layout pass. */
	private static List<View> cells(AbsListView l) {
		waitFor(() -> l.getChildCount() > 0 || l.getAdapter().getCount() == 0);
		List<View> r = new ArrayList<View>();
		for (int i = 0; i < l.getChildCount(); i++) {
			r.add(l.getChildAt(i));
		}
		return r;
	}

	private static List<String> texts(AbsListView l, int id) {
		List<String> r = new ArrayList<String>();
		for (View v : cells(l)) {
			r.add(((TextView) v.findViewById(id)).getText().toString());
		}
		return r;
	}
}
