package ir.obvevik.rahian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevik.rahian.fragment.AboutUs;
import ir.obvevik.rahian.fragment.Article;
import ir.obvevik.rahian.fragment.ArticleList;
import ir.obvevik.rahian.fragment.ContactUs;
import ir.obvevik.rahian.fragment.Dashboard;
import ir.obvevik.rahian.fragment.DoaList;
import ir.obvevik.rahian.fragment.Download;
import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.fragment.NewsList;
import ir.obvevik.rahian.fragment.Panorama;
import ir.obvevik.rahian.fragment.QuestionList;
import ir.obvevik.rahian.object.DownloadTableObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	/** Starts Logo with the given extras and returns the MainFragment that it opens. */
	private MainFragment start(String... extras) {
		Intent i = new Intent(MyApp.context, Logo.class);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		Logo logo = launch(Logo.class, i);
		waitFor(logo::isFinishing);
		MainFragment main = next(logo);
		waitFor(() -> main.fm.findFragmentById(R.id.main) != null);
		return main;
	}

	/** The server check and SyncDB fill the tables; a second start fetches only what changed. */
	@Test
	public void startSyncsWithTheServer() throws Exception {
		start();
		assertTrue(MyApp.Online);
		assertEquals(3, MyApp.db.getManategh("").size());
		assertEquals(3, MyApp.db.getComment("").size());
		assertEquals("2024-01-03 03:00:00", MyApp.db.GetLastUpdate("rahian_shahidan"));

		File t = new File(content, "tables/rahian_comment.json");
		String json = new String(Files.readAllBytes(t.toPath()), StandardCharsets.UTF_8);
		Files.write(t.toPath(), json.replace("\"deleted\": [", "\"deleted\": [{\"id\": 2, \"editdate\": \"2030-01-01 00:00:00\"},")
				.getBytes(StandardCharsets.UTF_8));
		start();
		assertTrue(MyApp.SyncResult.get("rahian_comment").getAsInt() > 0);
		assertEquals(0, MyApp.SyncResult.get("rahian_shahidan").getAsInt());
		assertEquals(2, MyApp.db.getComment("").size());
	}

	/** A region of the wrong shape rolls back its table alone; later tables are stored and the database is free. */
	@Test
	public void malformedTableIsRolledBackAlone() throws Exception {
		File t = new File(content, "tables/rahian_shahidan.json");
		Files.writeString(t.toPath(), Files.readString(t.toPath()).replaceFirst("\"ext\": 1", "\"ext\": \"x\""));
		sync();
		// Read off the main thread, so a database still held by the sync fails the test instead of hanging it.
		FutureTask<Integer> comments = new FutureTask<>(() -> MyApp.db.getComment("").size());
		new Thread(comments).start();
		assertEquals(3, (int) comments.get(30, TimeUnit.SECONDS));
		assertEquals(0, MyApp.db.getManategh("").size());
		assertEquals("", MyApp.db.GetLastUpdate("rahian_shahidan"));
	}

	/** A server that answers without JSON leaves Online false, and after Logo's wait the app opens. */
	@Test
	public void serverWithoutJsonStillOpensTheApp() {
		MyApp.Base_url = server.baseUrl() + "nothing/";
		start();
		assertFalse(MyApp.Online);
		assertEquals(0, MyApp.db.getManategh("").size());
		assertNotNull(ShadowToast.getLatestToast());
	}

	/** With no connection: a toast, and after Logo's wait MainFragment. */
	@Test
	public void noConnectionStillOpensTheApp() {
		ConnectivityManager cm = (ConnectivityManager) MyApp.context.getSystemService(MyApp.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertFalse(MyApp.Online);
		assertNotNull(ShadowToast.getLatestToast());
	}

	/** The notifications' extras "id" and "aid" open Panorama and Article. */
	@Test
	public void deepLinksOpenPanoramaAndArticle() {
		MainFragment main = start("id", "2");
		Intent panorama = shadowOf(main).getNextStartedActivity();
		assertEquals(Panorama.class.getName(), panorama.getComponent().getClassName());
		assertEquals("2", panorama.getStringExtra("id"));

		main = start("aid", "1");
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(Article.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("id"));
	}

	/** The carousel: seven pages, the title follows the page, and image and enter button open the same section. */
	@Test
	public void carouselOpensTheSectionOfItsPage() {
		MainFragment main = start();
		ViewPager pager = main.findViewById(R.id.viewpager);
		TextView title = main.findViewById(R.id.textView_title);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(7, pager.getAdapter().getCount());

		pager.setCurrentItem(1);
		waitFor(() -> true);
		assertEquals("گالری و چند رسانه ای", title.getText().toString());
		main.findViewById(R.id.ImageView01).performClick();
		waitFor(() -> main.fm.findFragmentByTag("MediaFragment") != null);

		// Back on the menu, the enter button still opens the page shown.
		ViewPager pager2 = back(main);
		assertEquals(1, pager2.getCurrentItem());
		main.findViewById(R.id.ImageView01).performClick();
		waitFor(() -> main.fm.findFragmentByTag("MediaFragment") != null);

		ViewPager pager3 = back(main);
		// The page on show, as the pager's adapter names it.
		Fragment page = main.fm.findFragmentById(R.id.main).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager3.getId() + ":" + pager3.getCurrentItem());
		page.getView().findViewById(R.id.imageView1).performClick();
		waitFor(() -> main.fm.findFragmentByTag("MediaFragment") != null);
	}

	/** Back to the menu; its pager is set up again on the next layout pass. */
	private static ViewPager back(MainFragment main) {
		main.onBackPressed();
		waitFor(() -> main.fm.getBackStackEntryCount() == 0 && main.findViewById(R.id.viewpager) != null);
		ViewPager pager = main.findViewById(R.id.viewpager);
		pager.requestLayout();
		waitFor(() -> pager.getAdapter() != null);
		return pager;
	}

	/**
	 * Each drawer entry opens its screen, also in a row recycled from a separator, and "send
	 * the app" offers the APK copied to external storage; Back on the menu asks to exit, and yes
	 * closes the app.
	 */
	@Test
	public void drawerEntriesAndExit() {
		MainFragment main = start();
		ListView drawer = main.findViewById(R.id.menu_drawer);
		Class<?>[] screens = {QuestionList.class, Download.class, DoaList.class, null, Dashboard.class, null,
				NewsList.class, ArticleList.class, null, null, AboutUs.class, ContactUs.class};
		for (int i = 0; i < screens.length; i++) {
			drawer.performItemClick(drawer.getChildAt(i), i, i);
			Intent started = shadowOf(main).getNextStartedActivity();
			if (i == 9) {
				Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
				continue;
			}
			assertEquals(screens[i] == null ? null : screens[i].getName(),
					started == null ? null : started.getComponent().getClassName());
		}
		View entry = drawer.getAdapter().getView(6, drawer.getAdapter().getView(5, null, drawer), drawer);
		assertTrue(entry.isEnabled() && !entry.isClickable());
		waitFor(() -> main.fm.findFragmentByTag("AhkamList") != null);

		main.onBackPressed();
		waitFor(() -> main.fm.getBackStackEntryCount() == 0);
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	/** The download table as the queue uses it: inserted, marked done by its file name, listed; and a table's watermark. */
	@Test
	public void downloadRowsAndWatermarks() {
		DownloadTableObject r = new DownloadTableObject();
		r.id = 7;
		r.ntype = 1;
		r.title = "فیلم";
		r.filename = "1_7.mp4";
		MyApp.db.InsDownload(r);
		assertEquals(0, MyApp.db.getDownload(" WHERE done=1").size());
		MyApp.db.UpdateDownload("1_7.mp4", 1234);
		DownloadTableObject done = MyApp.db.getDownload(" WHERE done=1").get(0);
		assertEquals(7, done.id);
		assertEquals("1234", done.size);

		MyApp.db.SetLastUpdate("rahian_media", "2024-01-01 10:00:00");
		assertEquals("2024-01-01 10:00:00", MyApp.db.GetLastUpdate("rahian_media"));
	}
}
