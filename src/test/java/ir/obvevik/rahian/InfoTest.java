package ir.obvevik.rahian;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.fragment.PhotoList;
import ir.obvevik.rahian.fragment.QuestionList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends AppTestBase {

	/** Drawer → NewsList; search text plus two tags from NewsTagFilter; News; share. */
	@Test
	public void news() throws IOException {
		String share = browse("rahian_reports", "rahian_reporttag", "اخبار دفاع مقدس", R.id.RelativeLayout_btn);
		assertTrue(share, share.contains("visit fakkeh's") && share.contains("c2"));
	}

	/** Drawer → ArticleList; search text plus two tags from ArticleTagFilter; Article; share. */
	@Test
	public void announcements() throws IOException {
		String share = browse("rahian_article", "rahian_articletag", "اطلاعیه ها", R.id.relativeLayout_btn);
		assertTrue(share, share.contains("visit fakkeh's") && share.contains("d2"));
	}

	/** Drawer → QuestionList; search; a row opens its answer; SubmitQuestion refuses an empty name, keeps the form offline, then posts. */
	@Test
	public void questions() throws IOException {
		questionTable();
		QuestionList list = drawer("سوالات متداول");
		ListView lv = list.findViewById(R.id.listView1);
		assertEquals(3, lv.getAdapter().getCount());
		type(list, R.id.serchbox, "in");
		assertEquals("[trip time in spring, lodging in pilgrims' camps]", texts(lv).toString());
		View row = row(lv, "lodging");
		row.findViewById(R.id.relativeLayout_btn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.RelativeLayout_down).getVisibility());
		list.findViewById(R.id.imageButton6).performClick();
		Activity submit = next(list);
		type(submit, R.id.editText3, "what to bring?");
		submit.findViewById(R.id.LinearLayout_send).performClick();
		assertEquals("فیلد نام خالی است", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(content, "posts").exists());
		type(submit, R.id.editText1, "Ali");
		type(submit, R.id.editText2, "0912");
		server.stop();
		submit.findViewById(R.id.LinearLayout_send).performClick();
		waitFor(() -> submit.findViewById(R.id.LinearLayout_send).getVisibility() == View.VISIBLE);
		assertFalse(submit.isFinishing());
		assertEquals("ارسال ناموفق", ShadowToast.getTextOfLatestToast());
		MyApp.Base_url = server.start().baseUrl();
		submit.findViewById(R.id.LinearLayout_send).performClick();
		waitFor(submit::isFinishing);
		JsonObject p = post("submiquez");
		assertEquals("Ali|0912|what to bring?|" + MyApp.DeviceId, p.get("name").getAsString() + "|" + p.get("tel").getAsString()
				+ "|" + p.get("quez").getAsString() + "|" + p.get("DeviceId").getAsString());
	}

	/** QuestionAdapter: a recycled row of an expanded one comes back collapsed, arrow included. */
	@Test
	public void recycledQuestionRowIsCollapsed() throws IOException {
		questionTable();
		sync();
		QuestionList list = launch(QuestionList.class);
		ListView lv = list.findViewById(R.id.listView1);
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.relativeLayout_btn).performClick();
		assertEquals(R.drawable.feleshdown2, arrow(row));
		row = lv.getAdapter().getView(1, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.RelativeLayout_down).getVisibility());
		assertEquals(R.drawable.feleshleft2, arrow(row));
	}

	/** Drawer → ContactUs; an empty name is refused; a message the server refuses keeps the form; then it is posted. */
	@Test
	public void contact() throws IOException {
		Activity c = drawer("تماس با ما");
		type(c, R.id.editText5, "hello");
		c.findViewById(R.id.imageButton2).performClick();
		assertEquals("فیلد نام خالی است", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(content, "posts").exists());
		type(c, R.id.editText1, "Reza");
		type(c, R.id.editText2, "0935");
		type(c, R.id.editText3, "app");
		File refused = new File(content, "posts/submitcontant.json");
		refused.mkdirs();
		c.findViewById(R.id.imageButton2).performClick();
		waitFor(() -> c.findViewById(R.id.RelativeLayout_send).getVisibility() == View.VISIBLE);
		assertFalse(c.isFinishing());
		refused.delete();
		c.findViewById(R.id.imageButton2).performClick();
		waitFor(c::isFinishing);
		JsonObject p = post("submitcontant");
		assertEquals("Reza|0935|app|hello|" + MyApp.DeviceId, p.get("name").getAsString() + "|" + p.get("tel").getAsString() + "|"
				+ p.get("subject").getAsString() + "|" + p.get("content").getAsString() + "|" + p.get("DeviceId").getAsString());
	}

	/** ContactUs when the server can't be reached: the form stays, its button back, and a failure is told. */
	@Test
	public void contactFailsOffline() {
		Activity c = drawer("تماس با ما");
		server.stop();
		type(c, R.id.editText1, "Reza");
		c.findViewById(R.id.imageButton2).performClick();
		waitFor(() -> c.findViewById(R.id.RelativeLayout_send).getVisibility() == View.VISIBLE);
		assertFalse(c.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ارسال ناموفق"));
	}

	/** PhotoList → SendFile; the file picked through the chooser is uploaded with its fields. */
	@Test
	public void sendFile() throws IOException {
		File pic = new File(content, "picked.jpg");
		Files.write(pic.toPath(), new byte[] {1, 2, 3, 4});
		Picker.path = pic.getPath();
		Robolectric.setupContentProvider(Picker.class, "picker");
		sync();
		Activity photos = launch(PhotoList.class, new Intent().putExtra("id", "1").putExtra("title", "t"));
		photos.findViewById(R.id.imageButton6).performClick();
		Activity send = next(photos);
		String region = ((TextView) send.findViewById(R.id.editText1)).getText().toString();
		assertEquals(MyApp.db.MantagheName(1), region);
		send.findViewById(R.id.LinearLayout_select).performClick();
		Intent chooser = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(send).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/7")));
		assertEquals("picked.jpg", ((TextView) send.findViewById(R.id.TextView_btnn)).getText().toString());
		type(send, R.id.editText2, "Hasan");
		type(send, R.id.editText5, "dawn");
		type(send, R.id.editText8, "0912");
		send.findViewById(R.id.LinearLayout_send).performClick();
		assertTrue(send.isFinishing());
		waitFor(() -> "فایل شما با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject p = post("sendfile");
		assertEquals("0|" + region + "|Hasan|dawn|0912|" + MyApp.DeviceId + "|picked.jpg", p.get("type").getAsString() + "|"
				+ p.get("shahidname").getAsString() + "|" + p.get("raviname").getAsString() + "|" + p.get("subject").getAsString()
				+ "|" + p.get("phone").getAsString() + "|" + p.get("DeviceId").getAsString() + "|" + p.get("filename").getAsString());
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(content, p.get("file").getAsString()).toPath()));
	}

	/** Drawer → AboutUs shows the app's name and version. */
	@Test
	public void about() {
		Activity a = drawer("درباره ما");
		assertEquals("rahian\nنسخه ۱", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		a.findViewById(R.id.imageView_back).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Four items, tags caravan, culture and sport; the search "visit" with caravan and culture checked
	 * must leave items 1 and 2, item 2's apostrophe as sent. Then item 2 is opened and shared;
	 * returns the shared text.
	 */
	private String browse(String table, String tagTable, String entry, int rowButton) throws IOException {
		table(tagTable, "{'id':1,'title':'caravan'}", "{'id':2,'title':'culture'}", "{'id':3,'title':'sport'}");
		table(table, item(1, "visit shalamche", "caravan"), item(2, "visit fakkeh\\u0027s", "culture"),
				item(3, "visit talaieh", "sport"), item(4, "camp", "culture"));
		Activity list = drawer(entry);
		ListView lv = list.findViewById(R.id.listView1);
		assertEquals(4, lv.getAdapter().getCount());
		type(list, R.id.serchbox, "visit");
		list.findViewById(R.id.imageView_filter).performClick();
		Activity filter = next(list);
		ListView tags = filter.findViewById(R.id.listView1);
		row(tags, "caravan").findViewById(R.id.RelativeLayout_btn).performClick();
		row(tags, "culture").findViewById(R.id.RelativeLayout_btn).performClick();
		filter.findViewById(R.id.imageView_close).performClick();
		shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		String shown = texts(lv).toString();
		assertTrue(shown, shown.contains("visit fakkeh's") && shown.contains("visit shalamche"));
		assertFalse(shown, shown.contains("talaieh") || shown.contains("camp"));
		row(lv, "visit fakkeh").findViewById(rowButton).performClick();
		Activity item = next(list);
		item.findViewById(R.id.imageView1).performClick();
		Intent chooser = shadowOf(item).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static String item(int id, String title, String tag) {
		return "{'id':" + id + ",'title':'" + title + "','smallcontent':'s" + id + "','content':'c" + id + "','stitle':'s" + id
				+ "','des':'d" + id + "','cdate':'2024-03-1" + id + "','ordering':" + id + ",'tag':'" + tag + "'}";
	}

	private void questionTable() throws IOException {
		table("rahian_question", "{'id':1,'title':'register','des':'by form','ordering':3}",
				"{'id':2,'title':'trip time','des':'in spring','ordering':2}",
				"{'id':3,'title':'lodging','des':'in pilgrims\\u0027 camps','ordering':1}");
	}

	/** Replaces a table of the test's content with these rows (JSON with ' for "). */
	private void table(String name, String... rows) throws IOException {
		String all = String.join(",", rows).replace("}", ",'editdate':'2024-01-01 00:00:00'}");
		Files.writeString(new File(content, "tables/" + name + ".json").toPath(), ("{'rows':[" + all + "]}").replace('\'', '"'));
	}

	/** Syncs, opens MainFragment, opens its drawer from the menu button and taps the entry. */
	private <T extends Activity> T drawer(String entry) {
		sync();
		MainFragment main = launch(MainFragment.class);
		main.findViewById(R.id.imageView_menu).performClick();
		ListView menu = main.findViewById(R.id.menu_drawer);
		shadowOf(menu).performItemClick(shadowOf(menu).findIndexOfItemContainingText(entry));
		return next(main);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The row view of the list that shows this text. */
	private static View row(ListView lv, String text) {
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (String.join(" ", texts(v)).contains(text)) return v;
		}
		throw new AssertionError("no row with " + text + " in " + texts(lv));
	}

	/** The texts each row of the list shows, joined by spaces. */
	private static java.util.List<String> texts(ListView lv) {
		java.util.List<String> r = new java.util.ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) r.add(String.join(" ", texts(lv.getAdapter().getView(i, null, lv))));
		return r;
	}

	private static java.util.List<String> texts(View v) {
		java.util.List<String> r = new java.util.ArrayList<>();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) r.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return r;
	}

	private static int arrow(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
	}

	/** The last post the server stored for this endpoint. */
	private JsonObject post(String endpoint) throws IOException {
		JsonArray a = JsonParser.parseString(Files.readString(new File(content, "posts/" + endpoint + ".json").toPath())).getAsJsonArray();
		return a.get(a.size() - 1).getAsJsonObject();
	}

	/** A file manager's provider: its content Uri resolves to the picked file through _data. */
	public static class Picker extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] {path});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}
}
