/*
 * Drives the guide screens through their own UI under Robolectric and checks what they show, share
 * and post. Most tests sync the served content into the database, open MainFragment through
 * main(), reach a screen by carousel page or drawer row, then find the fragment by its tag and
 * read its list rows. The main field is shared state: main() sets it, and enter, drawer and shown
 * need it set first. Filter screens and pickers are separate activities, so their results are fed
 * back to the host by hand. Each waitFor(() -> true) skips the wait loop and only idles the main
 * looper once, running what the last step posted.
 */
package ir.obvevik.rahian;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevik.rahian.fragment.DoaFragment;
import ir.obvevik.rahian.fragment.DoaList;
import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.fragment.VasiatListFragment;
import ir.obvevik.rahian.object.ManateghObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide, rulings, prayers, encyclopedia, notes and testaments. */
public class GuideTest extends AppTestBase {
	/**
	 * Set only by main(); helpers that read it fail until carousel, drawer or main has run.
	 */
	private MainFragment main;

	/** Syncs and opens the main screen. */
	private void main() {
		// Sync first, so the screen's lists are built from the served tables.
		sync();
		main = launch(MainFragment.class);
		// Lets onCreate's posted work and first layout run before any view is looked up.
		waitFor(() -> true);
	}

	/** Presses the carousel's enter button on page pos. */
	private void carousel(int pos) {
		main();
		enter(pos);
	}

	/**
	 * Uses the screen main() opened; it selects the page before the click, so the button acts on
	 * that page.
	 */
	private void enter(int pos) {
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(pos);
		main.findViewById(R.id.ImageView01).performClick();
		waitFor(() -> true);
	}

	/** Taps the drawer entry at row pos. */
	private void drawer(int pos) {
		main();
		ListView d = main.findViewById(R.id.menu_drawer);
		// The view argument is null and the id 0; the list's click listener gets only the row
		// position.
		d.performItemClick(null, pos, 0);
		waitFor(() -> true);
	}

	private View shown(String tag) {
		// Throws a NullPointerException when no fragment with that tag has been added.
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		return f.getView();
	}

	private static ListView list(View root) {
		return root.findViewById(R.id.listView1);
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.listView1);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void click(View v, int id) {
		v.findViewById(id).performClick();
		waitFor(() -> true);
	}

	private static void type(View root, String s) {
		((EditText) root.findViewById(R.id.serchbox)).setText(s);
		waitFor(() -> true);
	}

	/** The text the share button of v offers. */
	private static String shared(Activity from, View v) {
		click(v, R.id.share);
		// Share starts a chooser, and the text sits on the Intent carried in its EXTRA_INTENT.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Opens a filter screen from host with button, ticks its rows and closes it. */
	private static void filter(Activity host, View button, int... rows) {
		button.performClick();
		// Peeked, not taken, because next() takes it; the same Intent must be passed to
		// receiveResult so it matches the request.
		Intent request = shadowOf(host).peekNextStartedActivity();
		Activity f = next(host);
		for (int r : rows) {
			click(list(f).getChildAt(r), R.id.RelativeLayout_btn);
		}
		click(f.getWindow().getDecorView(), R.id.imageView_close);
		assertTrue(f.isFinishing());
		// The filter's result reaches the host only through this call, carrying the code and data
		// the closed screen set.
		shadowOf(host).receiveResult(request, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		waitFor(() -> true);
	}

	private static void sql(String s) {
		// Writes straight to the app's database, so rows can be set up without the server or the
		// screens.
		MyApp.db.database.execSQL(s);
	}

	/** Carousel "guide" lists rulings, prayers and the articles, and each row opens its screen. */
	@Test
	public void guide() throws IOException {
		Path t = content.toPath().resolve("tables/rahian_maghale.json");
		// An apostrophe in a served title checks that quotes survive sync, display and sharing.
		Files.writeString(t, Files.readString(t).replace("\"مقاله 1\"", "\"سفر 'راهیان نور'\""));
		carousel(2);
		ListView ls = list(shown("RahnamaList"));
		// Rows: 0 opens the rulings, 1 the prayers screen, 2 the renamed article.
		assertEquals(4, ls.getChildCount());
		click(ls.getChildAt(1), R.id.ImageButton1);
		assertEquals(DoaList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("سفر 'راهیان نور'", text(ls.getChildAt(2), R.id.textView1));
		click(ls.getChildAt(2), R.id.ImageButton1);
		View m = shown("MaghaleFragment");
		assertEquals("سفر 'راهیان نور'", text(m, R.id.textView1));
		assertEquals("متن مقاله 1", text(m, R.id.textView2));
		// Shared text is the title, a colon, a line break and the body.
		assertEquals("سفر 'راهیان نور':\nمتن مقاله 1", shared(main, m));
		click(m, R.id.imageView_back);
		click(list(shown("RahnamaList")).getChildAt(0), R.id.ImageButton1);
		assertEquals(3, list(shown("AhkamList")).getChildCount());
	}

	/** Drawer "rulings": search, group and authority filters (both apply), expand, share. */
	@Test
	public void rulings() {
		drawer(3);
		View a = shown("AhkamList");
		type(a, "پاسخ حکم 3");
		assertEquals(1, list(a).getChildCount());
		type(a, "");
		// Group rows 0 and 1 plus authority row 1: both filters apply, so only one ruling is left.
		filter(main, a.findViewById(R.id.imageButton1), 0, 1);
		filter(main, a.findViewById(R.id.imageButton2), 1);
		ListView ls = list(a);
		assertEquals(1, ls.getChildCount());
		View row = ls.getChildAt(0);
		assertEquals("حکم 2", text(row, R.id.textView3));
		click(row, R.id.relativeLayout_btn);
		assertEquals(View.VISIBLE, row.findViewById(R.id.RelativeLayout_down).getVisibility());
		assertTrue(shared(main, row).endsWith("مرجع تقلید : مرجع دوم"));
	}

	/**
	 * Drawer "prayers": search, tag filter, the prayer's texts, its audio fetched and played,
	 * and played again after the user leaves the screen and comes back.
	 */
	@Test
	public void prayers() {
		// Gives every media source a 3000 ms length, so the player can prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		drawer(2);
		DoaList list = next(main);
		View root = list.getWindow().getDecorView();
		type(root, "توسل");
		assertEquals(1, list(list).getChildCount());
		type(root, "");
		filter(list, list.findViewById(R.id.imageButton2), 0);
		assertEquals(1, list(list).getChildCount());
		click(list(list).getChildAt(0), R.id.relativeLayout_btn);
		DoaFragment doa = next(list);
		assertEquals("زیارت عاشورا", text(doa.getWindow().getDecorView(), R.id.textView_header1));
		assertEquals(2, list(doa).getChildCount());
		assertEquals("به نام خداوند بخشنده مهربان", text(list(doa).getChildAt(0), R.id.textView_farsi));
		assertEquals(View.VISIBLE, doa.findViewById(R.id.relativeLayout_download).getVisibility());
		doa.findViewById(R.id.imageView_play).performClick();
		// The first play fetches the audio, then plays it; the wait covers both.
		waitFor(() -> doa.mp.isPlaying());
		assertTrue(new File(MyApp.SavePath + "15_1.mp3").exists());
		// The saved file is named 15_1.mp3, while the download row keeps the server's name d1.mp3
		// and is marked done.
		assertEquals(1, MyApp.db.getDownload(" WHERE filename='d1.mp3'").get(0).done);
		// Pausing and resuming the screen must leave a player that plays at once on the next
		// click, with no wait.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(doa);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(doa);
		doa.findViewById(R.id.imageView_play).performClick();
		assertTrue(doa.mp.isPlaying());
	}

	/** A prayer row recycled from a description-only row shows its own texts. */
	@Test
	public void recycledPrayerRowShowsItsTexts() {
		sync();
		// Row 0 keeps only its description and row 1 only its texts.
		sql("UPDATE rahian_doa SET arabic='', farsi='' WHERE id=1");
		sql("UPDATE rahian_doa SET des='' WHERE id=2");
		DoaFragment doa = launch(DoaFragment.class, new Intent().putExtra("id", "1"));
		// Row 0's view is passed as convertView for row 1, so the adapter must undo the
		// description-only layout.
		View row = doa.adapter.getView(1, doa.adapter.getView(0, null, list(doa)), list(doa));
		assertEquals(View.VISIBLE, row.findViewById(R.id.LinearLayout_notdes).getVisibility());
	}

	/** Carousel "encyclopedia": search, group and letter filters, expand, share. */
	@Test
	public void encyclopedia() {
		sql("INSERT INTO daneshname_categories VALUES (1,'جنگ',1),(2,'شهدا',2)");
		// Three entries in two categories, inserted straight into the tables.
		sql("INSERT INTO daneshname VALUES (1,1,'آبادان','بندر'),(2,1,'بستان','شهر'),(3,2,'باکری','سردار')");
		carousel(4);
		View d = shown("DaneshnameListFragment");
		assertEquals(3, list(d).getChildCount());
		type(d, "سردار");
		assertEquals("باکری", text(list(d).getChildAt(0), R.id.textView10));
		type(d, "");
		// Group row 0 keeps the two entries of category 1; the letter filter then keeps one.
		filter(main, d.findViewById(R.id.imageButton2), 0);
		assertEquals(2, list(d).getChildCount());
		filter(main, d.findViewById(R.id.imageButton1), 1);
		ListView ls = list(d);
		assertEquals(1, ls.getChildCount());
		View row = ls.getChildAt(0);
		assertEquals("بستان", text(row, R.id.textView10));
		click(row, R.id.relativeLayout_btn);
		assertEquals(View.VISIBLE, row.findViewById(R.id.RelativeLayout_down).getVisibility());
		assertTrue(shared(main, row).startsWith("«بستان»:\nشهر\n\nدسته بندی: جنگ"));
	}

	/**
	 * Carousel "notes": the synced notes; an empty name is refused; a note the server refuses
	 * keeps the form; a note for a picked region is posted, also when the user goes back while it is sent.
	 */
	@Test
	public void notes() throws Exception {
		carousel(0);
		View c = shown("CommentListFragment");
		assertEquals(3, list(c).getChildCount());
		assertEquals("حسین", text(list(c).getChildAt(0), R.id.MyTextView02));
		click(c, R.id.ImageButton1);
		View s = shown("CommentSubmitFragment");
		click(s, R.id.imageButton2);
		assertEquals("فیلد نام خالی است", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.editText_likeshahid).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		Activity pick = next(main);
		ViewGroup grid = pick.findViewById(R.id.gridView1);
		grid.getChildAt(0).performClick();
		shadowOf(main).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		waitFor(() -> true);
		ManateghObject region = MyApp.db.getManategh(" WHERE published=1").get(0);
		assertEquals(region.pretitle + " " + region.title, text(s, R.id.editText_likeshahid));
		((EditText) s.findViewById(R.id.editText1)).setText("مریم");
		((EditText) s.findViewById(R.id.editText5)).setText("درود");
		// A directory at the path where the server stores this endpoint's posts makes the
		// submission fail.
		File posts = new File(content, "posts/submitcomment.json");
		posts.mkdirs();
		click(s, R.id.imageButton2);
		// The send button's frame returns when the attempt ends, here with a failure toast.
		waitFor(() -> s.findViewById(R.id.RelativeLayout_send).getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ارسال ناموفق"));
		// With the directory gone, the next send is stored and the form is closed.
		posts.delete();
		click(s, R.id.imageButton2);
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CommentSubmitFragment") == null);
		String post = new String(Files.readAllBytes(posts.toPath()), "UTF-8");
		assertTrue(post, post.contains("مریم") && post.contains("درود"));
		// The post carries the picked region's id as cid.
		assertTrue(post, post.contains("\"cid\":\"" + region.id + "\""));
		click(shown("CommentListFragment"), R.id.ImageButton1);
		Fragment again = main.getSupportFragmentManager().findFragmentByTag("CommentSubmitFragment");
		((EditText) again.getView().findViewById(R.id.editText1)).setText("علی");
		ShadowToast.reset();
		// The send waits behind this task (the tasks run one at a time) until the form is left.
		Semaphore hold = new Semaphore(0);
		// Holds the task queue, so the send queued next cannot start until released.
		AsyncTask.execute(hold::acquireUninterruptibly);
		again.getView().findViewById(R.id.imageButton2).performClick();
		// Back is pressed while the send is still queued.
		click(again.getView(), R.id.imageView_back);
		waitFor(() -> again.getActivity() == null);
		hold.release();
		// After the release the send still runs and tells its result, though the form is gone.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("دلنوشته شما با موفقیت ثبت شد"));
	}

	/** Carousel "testaments": a random one; by section with search; share. */
	@Test
	public void testaments() {
		// Two testaments in section 1 and one in section 2.
		sql("INSERT INTO vasiat VALUES (1,'رضا','راه را ادامه دهید',1),(2,'علی','نماز',1),(3,'حسن','حجاب',2)");
		MyApp.FillVasiatcategories();
		carousel(6);
		Activity t0 = next(main);
		// Opens a random testament; its name is then used to look up the expected text.
		click(t0.getWindow().getDecorView(), R.id.RelativeLayout_click);
		Activity t1 = next(t0);
		View v = t1.getWindow().getDecorView();
		String name = text(v, R.id.textView1);
		assertEquals(MyApp.db.getVasiat(" WHERE nam='" + name + "'").get(0).vasiat, text(v, R.id.textView2));
		click(t0.getWindow().getDecorView(), R.id.RelativeLayout_down);
		Activity g = next(t0);
		assertEquals(2, list(g).getChildCount());
		click(list(g).getChildAt(0), R.id.ImageButton1);
		Activity l = next(g);
		// Section row 0 lists the two testaments of section 1.
		assertEquals(2, list(l).getChildCount());
		type(l.getWindow().getDecorView(), "ادامه");
		View row = list(l).getChildAt(0);
		assertEquals(1, list(l).getChildCount());
		assertEquals("رضا", text(row, R.id.textView1));
		assertTrue(shared(l, row).endsWith("رضا:\nراه را ادامه دهید"));
	}

	/** Expanding a row, then scrolling: every row shown is collapsed and has its collapsed arrow. */
	private static void arrowsFollowRows(ListView ls) {
		click(ls.getChildAt(0), R.id.relativeLayout_btn);
		// Eight scrolls of half a screen move the expanded row away and make the list recycle its
		// views.
		for (int i = 0; i < 8; i++) {
			ls.scrollListBy(ls.getHeight() / 2);
			waitFor(() -> true);
		}
		for (int i = 0; i < ls.getChildCount(); i++) {
			View row = ls.getChildAt(i);
			assertEquals(View.GONE, row.findViewById(R.id.RelativeLayout_down).getVisibility());
			ImageView arrow = row.findViewById(R.id.imageView2);
			assertEquals(R.drawable.feleshleft2, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		}
	}

	/** Rows are recycled as the testament, ruling and encyclopedia lists scroll. */
	@Test
	public void recycledRowsShowCollapsedArrow() {
		// Thirty rows per table (ids 10 to 39) make each list longer than the screen.
		for (int i = 10; i < 40; i++) {
			sql("INSERT INTO vasiat VALUES (" + i + ",'n','v',1)");
			sql("INSERT INTO rahian_ahkam VALUES (" + i + ",1,'t','d',1," + i + ")");
			sql("INSERT INTO daneshname_categories VALUES (" + i + ",'c',1)");
			sql("INSERT INTO daneshname VALUES (" + i + "," + i + ",'t','x')");
		}
		arrowsFollowRows(list(launch(VasiatListFragment.class, new Intent().putExtra("id", "1"))));
		drawer(3);
		arrowsFollowRows(list(shown("AhkamList")));
		// Back leaves the rulings for the carousel, so enter(4) reuses the opened main screen
		// without a new sync.
		main.onBackPressed();
		waitFor(() -> true);
		enter(4);
		arrowsFollowRows(list(shown("DaneshnameListFragment")));
	}
}
