package ir.obvevik.rahian;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.obvevik.rahian.fragment.Article;
import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.fragment.Panorama;
import ir.obvevik.rahian.tools.CalendarTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTestBase {

	/** New articles and tags are synced, the newest is notified, and the notification opens it through Logo. */
	@Test
	public void newsNotificationOpensNewestArticle() throws IOException {
		File f = new File(content, "tables/rahian_article.json");
		JsonObject table = JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
		JsonArray rows = table.getAsJsonArray("rows");
		JsonObject a = rows.get(0).getAsJsonObject().deepCopy();
		a.addProperty("id", 3);
		a.addProperty("title", "اطلاعیه 'تازه'");
		a.addProperty("vibre", 1);
		a.addProperty("sound", 0);
		a.addProperty("editdate", "2024-02-01 10:00:00");
		rows.add(a);
		Files.writeString(f.toPath(), table.toString());

		runService(notificationService2.class);
		waitFor(() -> MyApp.db.getArticleTag("").size() == 2);
		assertEquals(3, MyApp.db.getArticle("").size());
		List<Notification> all = notifications();
		assertEquals(1, all.size());
		Notification n = all.get(0);
		assertEquals("اطلاعیه 'تازه'", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
		assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);

		Intent article = opened(n);
		assertEquals(Article.class.getName(), article.getComponent().getClassName());
		assertEquals("3", article.getStringExtra("id"));
	}

	/**
	 * An article and a tag record each missing a field: their batches are rolled back and the
	 * database stays usable. The server has no version, so that the update check uses no database.
	 */
	@Test
	public void malformedRecordsLeaveTheDatabaseUsable() throws Exception {
		new File(content, "version.txt").delete();
		dropField("rahian_article", "stitle");
		dropField("rahian_articletag", "title");
		runService(notificationService2.class);
		waitFor(() -> !ShadowLog.getLogsForTag("rahian_articletag : Ping").isEmpty());
		CompletableFuture.runAsync(() -> MyApp.db.AddLike(1)).get(20, TimeUnit.SECONDS);
		assertEquals(0, MyApp.db.getArticle("").size());
		assertEquals(0, MyApp.db.getArticleTag("").size());
	}

	/** A newer version on the server is recorded, its APK fetched and the install offered with a notification. */
	@Test
	public void newerVersionIsFetchedAndOffered() throws IOException {
		serve("2", "molkeaseman2.apk", 1 << 20);
		runService(notificationService2.class);
		Application app = (Application) MyApp.context;
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(1 << 20, apk.length());
		assertEquals(2, MyApp.db.GetLastVer());
		assertTrue(notifications().stream().anyMatch(
				n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("نسخه جدید")));
	}

	/** The update's other paths: an equal version fetches nothing; a newer APK under 1 MiB is dropped and not offered. */
	@Test
	public void equalVersionOrSmallApkOffersNothing() throws IOException {
		serve("1", "molkeaseman1.apk", 1 << 20);
		runService(notificationService2.class);
		waitFor(() -> ShadowLog.getLogsForTag("vvvvvvvvvvvvvv").size() > 0);
		settle();
		assertEquals(1, ShadowLog.getLogsForTag("vvvvvvvvvvvvvv").size());
		assertFalse(new File(MyApp.SavePath + "molkeaseman1.apk").exists());

		serve("2", "molkeaseman2.apk", 1000);
		runService(notificationService2.class);
		waitFor(() -> !ShadowLog.getLogsForTag("delete").isEmpty());
		settle();
		assertEquals(2, MyApp.db.GetLastVer());
		assertFalse(new File(MyApp.SavePath + "molkeaseman2.apk").exists());
		assertNull(shadowOf((Application) MyApp.context).getNextStartedActivity());
		assertTrue(notifications().stream().noneMatch(
				n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("نسخه جدید")));
	}

	/** A liked region whose alarm is now is notified, and the notification opens it; one set for another day is not. */
	@Test
	public void alarmNowNotifiesAndOpensRegion() throws InterruptedException {
		sync();
		CalendarTool now = now();
		alarm(1, now.getDayOfWeek(), now);
		alarm(3, (now.getDayOfWeek() + 1) % 7, now);
		runService(alertnotificationService.class);
		List<Notification> all = notifications();
		assertEquals(1, all.size());
		Intent panorama = opened(all.get(0));
		assertEquals(Panorama.class.getName(), panorama.getComponent().getClassName());
		assertEquals("1", panorama.getStringExtra("id"));
	}

	/** Two alarms at once: each notification opens its own region (with request code 0 both opened the first). */
	@Test
	public void eachAlarmOpensItsOwnRegion() throws InterruptedException {
		sync();
		CalendarTool now = now();
		alarm(1, now.getDayOfWeek(), now);
		alarm(2, now.getDayOfWeek(), now);
		runService(alertnotificationService.class);
		Set<String> ids = new TreeSet<String>();
		for (Notification n : notifications()) {
			ids.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("id"));
		}
		assertEquals(Set.of("1", "2"), ids);
	}

	/** BOOT_COMPLETED schedules both services every minute; another action schedules nothing. */
	@Test
	public void bootSchedulesBothServices() {
		AlarmManager am = (AlarmManager) MyApp.context.getSystemService(Context.ALARM_SERVICE);
		new AutoStart().onReceive(MyApp.context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

		MyApp.context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(() -> true);
		Set<String> services = new TreeSet<String>();
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			assertEquals(60000, alarm.interval);
			assertTrue(shadowOf(alarm.operation).isServiceIntent());
			services.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		assertEquals(Set.of(alertnotificationService.class.getName(), notificationService2.class.getName()), services);
	}

	private static void runService(Class<? extends android.app.IntentService> c) {
		Robolectric.buildIntentService(c).create().handleIntent();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) MyApp.context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	/** The screen that MainFragment starts when the notification's Logo has synced. */
	private static Intent opened(Notification n) {
		Logo logo = launch(Logo.class, shadowOf(n.contentIntent).getSavedIntent());
		waitFor(logo::isFinishing);
		MainFragment main = next(logo);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Drops a field from the table's second row. */
	private void dropField(String table, String field) throws IOException {
		File f = new File(content, "tables/" + table + ".json");
		JsonObject t = JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
		t.getAsJsonArray("rows").get(1).getAsJsonObject().remove(field);
		Files.writeString(f.toPath(), t.toString());
	}

	/** The server's version, and an APK of that size. */
	private void serve(String version, String apk, int size) throws IOException {
		Files.writeString(new File(content, "version.txt").toPath(), version);
		Files.write(new File(content, apk).toPath(), new byte[size]);
	}

	/** Lets the main looper and the downloads run on a while. */
	private static void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The region's like and alarm, as Panorama and SetAlarm store them. */
	private static void alarm(int id, int day, CalendarTool at) {
		MyApp.db.AddLike(id);
		MyApp.db.AddAlert(id, "," + day + ",", false, at.HOUR, at.MINUTE);
	}

	/** Now, away from the end of a minute, so that the service sees the same minute. */
	private static CalendarTool now() throws InterruptedException {
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(500);
		}
		return new CalendarTool();
	}
}
