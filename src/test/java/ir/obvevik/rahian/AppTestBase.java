package ir.obvevik.rahian;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.koushikdutta.ion.Ion;

import com.nostra13.universalimageloader.core.ImageLoader;

import contentserver.ContentServer;

import ir.obvevik.rahian.fragment.MenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the content-server stand-in, serving a copy of the
 * sample content that each test may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ContentServer server;
	protected File content;
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void startServer() throws IOException {
		content = Files.createTempDirectory("content").toFile();
		Path from = new File("stubs/server/sample").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, content.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		server = new ContentServer(content).start();
		MyApp.Base_url = server.baseUrl();
		MyApp.Directions_url = server.baseUrl() + "maps/api/directions/json";
		// Robolectric keeps the app's classes from test to test: static state starts as in a new process.
		MyApp.DownloadList.clear();
		MyApp.DownloadQList.clear();
		MyApp.musicplay = false;
		MenuFragment.citem = 3;
	}

	/**
	 * Robolectric keeps the main looper and the app's classes from test to test: nothing that this
	 * test started may reach the next one. Its downloads and images are stopped, its screens closed
	 * (their windows leave the window manager and their lists stop following the static adapters),
	 * and its background tasks waited for, so that what they post runs within this test.
	 */
	@After
	public void stopServer() {
		MyApp.DownloadQList.clear();
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().stop();
		server.stop();
		Ion.getDefault(MyApp.context).cancelAll();
		for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
		screens.clear();
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
	}

	/** Runs the main looper, its clock going on, until the condition holds (at most 60 s). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		ShadowLooper.shadowMainLooper().idle();
	}

	/** The app's start-up sync: CheckServer, then SyncDB. */
	protected static void sync() {
		MyApp.Sync = false;
		MyApp.CheckServer();
		waitFor(() -> MyApp.Sync);
	}

	/** Opens a screen as the system would; it is closed when the test ends. */
	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent);
		screens.add(c);
		return c.setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, null);
	}

	/** Starts the screen that the activity asked to start (the app's own context when null). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent i = from != null ? shadowOf(from).getNextStartedActivity()
				: shadowOf((android.app.Application) MyApp.context).getNextStartedActivity();
		assertNotNull("no screen started", i);
		try {
			return launch((Class<T>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
