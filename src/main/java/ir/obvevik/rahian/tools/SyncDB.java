/*
 * Pulls incremental changes for a fixed list of content tables from a web endpoint and applies
 * them to the local database on a background thread. doInBackground walks the tables in a fixed
 * order, skips any whose count in MyApp.SyncResult is not above zero, and times each syncTable
 * call. For one table, syncTable reads the stored lastupdate and requests rows changed since then.
 * It deletes the ids in the response's "del" array, inserts each "info" row through the matching
 * MyApp.db insert method, and stores the largest editdate it saw as the new lastupdate. The check
 * field is the only state shared between the background work and onPostExecute, which uses it to
 * decide whether to set MyApp.Online and then always sets MyApp.Sync.
 */
package ir.obvevik.rahian.tools;

import android.os.AsyncTask;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.object.AhkamGroupObject;
import ir.obvevik.rahian.object.AhkamObject;
import ir.obvevik.rahian.object.AmaliatObject;
import ir.obvevik.rahian.object.ArticleObject;
import ir.obvevik.rahian.object.CommentObject;
import ir.obvevik.rahian.object.DoaCatObject;
import ir.obvevik.rahian.object.DoaObject;
import ir.obvevik.rahian.object.LocationObject;
import ir.obvevik.rahian.object.MaghaleObject;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MapObject;
import ir.obvevik.rahian.object.MarajeObject;
import ir.obvevik.rahian.object.MediaObject;
import ir.obvevik.rahian.object.MemoObject;
import ir.obvevik.rahian.object.OstanObject;
import ir.obvevik.rahian.object.QuestionObject;
import ir.obvevik.rahian.object.ReportObject;
import ir.obvevik.rahian.object.RevayatObject;
import ir.obvevik.rahian.object.ShakhesObject;
import ir.obvevik.rahian.object.TagObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onPostExecute always receives null as its result, so the outcome of a run reaches the rest of
 * the app only through the check field and the MyApp flags set at the end.
 */
public class SyncDB extends AsyncTask<String, String, String> {
	/**
	 * Starts at 0 and becomes -1 when any table's fetch returns null. Nothing sets it back, so a
	 * single null response anywhere in the run is enough to stop onPostExecute from setting
	 * MyApp.Online. A JSONException does not change it.
	 */
	private int check = 0;
	JSONArray dataJsonArr = null;

	/**
	 * Runs on the calling thread before doInBackground and prepares nothing. An AsyncTask instance
	 * can be executed only once, so each run uses a new object and starts with check at 0.
	 */
	@Override
	protected void onPreExecute() {
	}

	/**
	 * Syncs one table from fetch to commit and is called only from doInBackground. The argument
	 * selects its branch with ==, which compares references. The callers pass string literals,
	 * which Java interns, so equal literal text reaches the matching branch. A string built at run
	 * time with the same text would match no branch, and the method would do nothing.
	 */
	private void syncTable( String table ){

		try {
			// One parser serves whichever branch runs. Each branch treats a null result from
			// getJSONFromUrl as a failed fetch and then leaves both the table and its stored
			// lastupdate as they were.
			JsonParser jParser = new JsonParser();
			JSONArray dataJsonArr;

			// Rows for this table become ManateghObject instances stored through InsManategh. This
			// branch reads the most keys of any branch, and every getInt or getString throws
			// JSONException when its key is missing, which rolls back the whole table.
			if( table == "rahian_shahidan" ) {
				// Each branch reads its own watermark under a key equal to its table name and
				// writes it back under the same key.
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_shahidan" );
				// EndUpdate starts at the stored value, so the watermark can only move forward. If
				// "info" is empty, or no editdate sorts above the old value, SetLastUpdate writes
				// back the same string.
				String EndUpdate = lastupdate;
				// Spaces become underscores before the value joins the query string, so a stored
				// "x y" is sent as "x_y". No other encoding is applied here. The table name goes
				// to the server in the type parameter.
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_shahidan&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					// The deletes, the inserts and the new watermark are marked successful
					// together, so the stored lastupdate is committed only with the rows it
					// covers. The transaction is ended in finally, so a JSONException rolls back
					// this table alone.
					MyApp.db.database.beginTransaction();
					try {

					// Reads "info" before any delete runs, so a response without it throws here
					// and nothing is touched. The array is read again below for the insert loop.
					dataJsonArr = jsonc.getJSONArray("info");

					// Deletes run before inserts, so an id listed in both arrays ends up present.
					// For example, id 7 in "del" and in "info" is first removed and then inserted
					// again from its "info" row.
					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_shahidan" + " del count", "" + dataJsonArr.length());
					// An empty "del" array skips this loop. Each entry must be an object with an
					// "id" that org.json can read as an int, and getInt also accepts a numeric
					// string such as "7".
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_shahidan", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					// Rows are applied in array order. If row 3 of 10 lacks a key, the throw
					// leaves the loop and the transaction ends unmarked, so rows 1 and 2 and every
					// delete are discarded as well.
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						// Each row is mapped key by key, with whole numbers read through getInt
						// and everything else kept as text. Here ext is an int, while the
						// rahian_shakhes branch reads its ext as text.
						ManateghObject r = new ManateghObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.atitle = c.getString("atitle");
			r.pretitle = c.getString("pretitle");
			r.location_id = c.getInt("location_id");
			r.ostan_id = c.getInt("ostan_id");
			r.keyword = c.getString("keyword");
			r.about = c.getString("about");
			r.panorama = c.getString("panorama");
			r.address = c.getString("address");
			r.mpos = c.getString("mpos");
			r.ext = c.getInt("ext");
			r.extsdate = c.getString("extsdate");
			r.extedate = c.getString("extedate");
			r.ordering = c.getInt("ordering");
			r.published = c.getInt("published");
			r.mp3 = c.getInt("mp3");
			r.soundtitle = c.getString("soundtitle");
			r.soundsubtitle = c.getString("soundsubtitle");
			r.salavat = c.getInt("salavat");
			r.panoramasize = c.getInt("panoramasize");

						// The watermark is the largest editdate by String.compareTo, which
						// compares character by character, not by date. Later edits must therefore
						// sort later as text; "b" is greater than "abc" because only the first
						// differing character counts. The raw value is kept.
						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			// The object is inserted only after editdate has been read, so a row without editdate
			// throws before it is stored.
			MyApp.db.InsManategh(r);
					}
					// Written inside the same transaction as the rows, before it is marked
					// successful. Stored as sent, and the next run turns its spaces into
					// underscores for the URL.
					MyApp.db.SetLastUpdate("rahian_shahidan", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						// Runs after success and after any exception, including runtime ones this
						// method does not catch, so every branch leaves its transaction closed
						// before control leaves it.
						MyApp.db.database.endTransaction();
					}
				} else {
					// A null fetch skips the transaction entirely. syncTable then returns, and
					// doInBackground goes on to the next table with check now -1.
					check=-1;
				}

			}
			else if( table == "rahian_media" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_media" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_media&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					// Each call opens its own transaction, so tables commit independently. If this
					// table commits and a later table fails, this table's changes stay.
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_media" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_media", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						MediaObject r = new MediaObject();
			r.id = c.getInt("id");
			r.ntype = c.getInt("ntype");
			r.title = c.getString("title");
			r.des = c.getString("des");
			r.link = c.getString("link");
			r.time = c.getString("time");
			r.size = c.getString("size");
			r.cid = c.getInt("cid");
			r.orderby = c.getInt("orderby");

						// The same text comparison picks this table's watermark. With a stored
						// "0003" and editdates "0005", "0012" and "0009", EndUpdate ends as
						// "0012".
						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsMedia(r);
					}
					// Because the watermark is written inside the transaction, a rollback also
					// keeps the old watermark, and the next run asks the server for the same range
					// again.
					MyApp.db.SetLastUpdate("rahian_media", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_comment" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_comment" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_comment&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_comment" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_comment", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						CommentObject r = new CommentObject();
			r.id = c.getInt("id");
			r.sname = c.getString("sname");
			r.name = c.getString("name");
			r.age = c.getString("age");
			r.city = c.getString("city");
			r.comment = c.getString("comment");
			r.orderby = c.getInt("orderby");
			r.cid = c.getInt("cid");
			r.cdate = c.getString("cdate");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			// Rows reach the table through InsComment only after every key, editdate included, has
			// been read.
			MyApp.db.InsComment(r);
					}
					MyApp.db.SetLastUpdate("rahian_comment", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_memo" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_memo" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getmemo.php?lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_memo" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_memo", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						// Memo rows become MemoObject instances with title, sname and memo as text
						// and cid and orderby as ints.
						MemoObject r = new MemoObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.sname = c.getString("sname");
			r.cid = c.getInt("cid");
			r.memo = c.getString("memo");
			r.orderby = c.getInt("orderby");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsMemo(r);
					}
					MyApp.db.SetLastUpdate("rahian_memo", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_location" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_location" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_location&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_location" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_location", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						// LocationObject gets no editdate field. The key is read only to advance
						// the watermark.
						LocationObject r = new LocationObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsLocation(r);
					}
					MyApp.db.SetLastUpdate("rahian_location", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_ostan" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_ostan" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_ostan&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_ostan" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_ostan", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						OstanObject r = new OstanObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsOstan(r);
					}
					MyApp.db.SetLastUpdate("rahian_ostan", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_question" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_question" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_question&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_question" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_question", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						QuestionObject r = new QuestionObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.des = c.getString("des");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsQuestion(r);
					}
					MyApp.db.SetLastUpdate("rahian_question", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_article" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_article" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_article&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_article" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_article", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						ArticleObject r = new ArticleObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.stitle = c.getString("stitle");
			r.cdate = c.getString("cdate");
			r.des = c.getString("des");
			r.ordering = c.getInt("ordering");
			r.tag = c.getString("tag");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsArticle(r);
					}
					MyApp.db.SetLastUpdate("rahian_article", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_reports" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_reports" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_reports&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_reports" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_reports", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						ReportObject r = new ReportObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.content = c.getString("content");
			r.smallcontent = c.getString("smallcontent");
			r.cdate = c.getString("cdate");
			r.ordering = c.getInt("ordering");
			r.tag = c.getString("tag");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsReport(r);
					}
					MyApp.db.SetLastUpdate("rahian_reports", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_reporttag" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_reporttag" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_reporttag&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_reporttag" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_reporttag", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						TagObject r = new TagObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsReportTag(r);
					}
					MyApp.db.SetLastUpdate("rahian_reporttag", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_articletag" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_articletag" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_articletag&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_articletag" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_articletag", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						TagObject r = new TagObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsArticleTag(r);
					}
					MyApp.db.SetLastUpdate("rahian_articletag", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_doacat" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_doacat" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_doacat&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_doacat" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_doacat", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						// Alongside the text cid, this branch keeps subtitle, subtitle2, size and
						// time as text and ordering as an int.
						DoaCatObject r = new DoaCatObject();
			r.id = c.getInt("id");
			// Here cid is read as text, while rahian_doa and rahian_ahkam read their
			// cid with getInt. org.json's getString also accepts a numeric value and returns its
			// text form.
			r.cid = c.getString("cid");
			r.title = c.getString("title");
			r.subtitle = c.getString("subtitle");
			r.subtitle2 = c.getString("subtitle2");
			r.size = c.getString("size");
			r.time = c.getString("time");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsDoaCat(r);
					}
					MyApp.db.SetLastUpdate("rahian_doacat", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_doa" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_doa" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_doa&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_doa" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_doa", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						DoaObject r = new DoaObject();
			r.id = c.getInt("id");
			r.cid = c.getInt("cid");
			r.arabic = c.getString("arabic");
			r.farsi = c.getString("farsi");
			r.des = c.getString("des");
			r.ordering = c.getInt("ordering");
			r.ntype = c.getInt("ntype");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsDoa(r);
					}
					MyApp.db.SetLastUpdate("rahian_doa", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_doatag" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_doatag" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_doatag&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_doatag" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_doatag", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						TagObject r = new TagObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsDoaTag(r);
					}
					MyApp.db.SetLastUpdate("rahian_doatag", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_revayat" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_revayat" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_revayat&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_revayat" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_revayat", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						RevayatObject r = new RevayatObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.stitle = c.getString("stitle");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsRevayat(r);
					}
					MyApp.db.SetLastUpdate("rahian_revayat", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_shakhes" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_shakhes" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_shakhes&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_shakhes" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_shakhes", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						ShakhesObject r = new ShakhesObject();
			r.id = c.getInt("id");
			r.name = c.getString("name");
			r.cid = c.getString("cid");
			r.fname = c.getString("fname");
			r.sdate = c.getString("sdate");
			r.slocation = c.getString("slocation");
			r.edate = c.getString("edate");
			r.elocation = c.getString("elocation");
			r.ext = c.getString("ext");
			r.lsemat = c.getString("lsemat");
			r.mazar = c.getString("mazar");
			r.des = c.getString("des");
			r.vasiat = c.getString("vasiat");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsShakhes(r);
					}
					MyApp.db.SetLastUpdate("rahian_shakhes", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_amaliat" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_amaliat" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_amaliat&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_amaliat" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_amaliat", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						AmaliatObject r = new AmaliatObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.cid = c.getString("cid");
			r.cdate = c.getString("cdate");
			r.stime = c.getString("stime");
			r.slocation = c.getString("slocation");
			r.pass = c.getString("pass");
			r.edead = c.getString("edead");
			r.yegan = c.getString("yegan");
			r.points = c.getString("points");
			r.des = c.getString("des");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsAmaliat(r);
					}
					MyApp.db.SetLastUpdate("rahian_amaliat", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_maghale" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_maghale" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_maghale&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_maghale" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_maghale", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						MaghaleObject r = new MaghaleObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.des = c.getString("des");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsMaghale(r);
					}
					MyApp.db.SetLastUpdate("rahian_maghale", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_maraje" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_maraje" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_maraje&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_maraje" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_maraje", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						MarajeObject r = new MarajeObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsMaraje(r);
					}
					MyApp.db.SetLastUpdate("rahian_maraje", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_ahkamgroup" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_ahkamgroup" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_ahkamgroup&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_ahkamgroup" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_ahkamgroup", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						AhkamGroupObject r = new AhkamGroupObject();
			r.id = c.getInt("id");
			r.title = c.getString("title");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsAhkamGroup(r);
					}
					MyApp.db.SetLastUpdate("rahian_ahkamgroup", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_ahkam" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_ahkam" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_ahkam&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_ahkam" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_ahkam", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						AhkamObject r = new AhkamObject();
			r.id = c.getInt("id");
			r.cid = c.getInt("cid");
			r.title = c.getString("title");
			r.des = c.getString("des");
			r.mid = c.getInt("mid");
			r.ordering = c.getInt("ordering");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsAhkam(r);
					}
					MyApp.db.SetLastUpdate("rahian_ahkam", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
			else if( table == "rahian_map" ) {
				String lastupdate = MyApp.db.GetLastUpdate( "rahian_map" );
				String EndUpdate = lastupdate;
				JSONObject jsonc = jParser.getJSONFromUrl( MyApp.Base_url + "components/com_rahian/getdata.php?type=rahian_map&lastupdate=" + (lastupdate.replaceAll(" ", "_")));
				if ( jsonc != null ) {
					MyApp.db.database.beginTransaction();
					try {

					dataJsonArr = jsonc.getJSONArray("info");

					dataJsonArr = jsonc.getJSONArray("del");
					MyApp.Log("rahian_map" + " del count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);
						int rowid = c.getInt("id");
						MyApp.db.DelRowFromTable("rahian_map", rowid );
					}

					dataJsonArr = jsonc.getJSONArray("info");
					MyApp.Log( table + " add count", "" + dataJsonArr.length());
					for ( int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						MapObject r = new MapObject();
			r.id = c.getInt("id");
			r.mpos = c.getString("mpos");
			r.title = c.getString("title");
			r.des = c.getString("des");
			r.ntype = c.getInt("ntype");

						if( EndUpdate.compareTo(c.getString("editdate")) < 0  ){
							EndUpdate = c.getString("editdate");
						}


			MyApp.db.InsMap(r);
					}
					MyApp.db.SetLastUpdate("rahian_map", EndUpdate);
					MyApp.db.database.setTransactionSuccessful();
					} finally {
						MyApp.db.database.endTransaction();
					}
				} else {
					check=-1;
				}

			}
		} catch (JSONException e){
			MyApp.Log("eeeee", "" + e.toString());
			e.printStackTrace();
		}

	}

	@Override
	protected String doInBackground(String... params) {
					// The table's count in MyApp.SyncResult gates it, and a count of 0 or less
					// skips both the request and the timing log. The logged figure is in
					// milliseconds and covers network and database work. A start of 1000 and an
					// end of 1350 logs 350.
					if (MyApp.SyncResult.get("rahian_shahidan").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_shahidan" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_shahidan : Ping", "" + (tsLong2 - tsLong));
			}
MyApp.Log("rahia","10");
if (MyApp.SyncResult.get("rahian_media").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_media" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_media : Ping", "" + (tsLong2 - tsLong));
			}
					// The comment table is synced before the memo table, and each is gated by its
					// own count, so one can run without the other.
					if (MyApp.SyncResult.get("rahian_comment").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_comment" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_comment : Ping", "" + (tsLong2 - tsLong));
Long tsLong3 = System.currentTimeMillis();
}
if (MyApp.SyncResult.get("rahian_memo").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_memo" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_memo : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_location").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_location" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_location : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_ostan").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_ostan" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_ostan : Ping", "" + (tsLong2 - tsLong));
			}
					// In this list revayat comes before question, while the branches in syncTable
					// are in a different order. That has no effect, because each call is matched
					// to its branch by name.
					if (MyApp.SyncResult.get("rahian_revayat").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_revayat" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_revayat : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_question").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_question" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_question : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_article").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_article" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_article : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_reports").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_reports" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_reports : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_reporttag").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_reporttag" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_reporttag : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_articletag").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_articletag" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_articletag : Ping", "" + (tsLong2 - tsLong));
			}
// The doa category table is synced before the doa table itself, and the doa tag table right after.
if (MyApp.SyncResult.get("rahian_doacat").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_doacat" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_doacat : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_doa").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_doa" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_doa : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_doatag").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_doatag" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_doatag : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_shakhes").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_shakhes" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_shakhes : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_amaliat").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_amaliat" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_amaliat : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_maghale").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_maghale" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_maghale : Ping", "" + (tsLong2 - tsLong));
			}
if (MyApp.SyncResult.get("rahian_maraje").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_maraje" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_maraje : Ping", "" + (tsLong2 - tsLong));
			}
					// The ahkam group table runs just before the ahkam table, so when both have
					// counts, the groups commit first.
					if (MyApp.SyncResult.get("rahian_ahkamgroup").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_ahkamgroup" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_ahkamgroup : Ping", "" + (tsLong2 - tsLong));
			}
					if (MyApp.SyncResult.get("rahian_ahkam").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_ahkam" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_ahkam : Ping", "" + (tsLong2 - tsLong));
			}
// The map table is the last one. After it, onPostExecute runs on the main thread.
if (MyApp.SyncResult.get("rahian_map").getAsInt() > 0) {
      Long tsLong = System.currentTimeMillis();
			syncTable( "rahian_map" );
			Long tsLong2 = System.currentTimeMillis();
			MyApp.Log("rahian_map : Ping", "" + (tsLong2 - tsLong));
			}
		// onPostExecute receives this null and does not read it.
		return null;
	}

	@Override
	protected void onPostExecute(String strFromDoInBg) {
		// Runs on the main thread after doInBackground returns. MyApp.Online is only ever set to
		// true here and never to false, so after a run with a null fetch it keeps its earlier
		// value.
		if (check != -1)
			MyApp.Online = true;
		// Set whether or not any table failed. It records only that the run has finished.
		MyApp.Sync = true;
	}
}
