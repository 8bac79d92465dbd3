package ir.obvevik.rahian.tools;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Creates the app's SQLite database on first use. There is no prebuilt file: onCreate builds the
 * schema and the seed rows. Numeric columns are INTEGER because DBClass binds every value as
 * text, and INTEGER affinity turns '5' back into 5 so that filters like id=5 still match.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "rahian.db";
	private static final int DB_VERSION = 1;

	private static final String[] SCHEMA = {
		// Content synced from the server, written with INSERT OR REPLACE by id. The last six
		// columns of rahian_shahidan are local; a re-synced row keeps them (DBClass.InsManategh).
		"CREATE TABLE rahian_shahidan (id INTEGER PRIMARY KEY, title TEXT, pretitle TEXT, atitle TEXT,"
				+ " location_id INTEGER, ostan_id INTEGER, keyword TEXT, about TEXT, panorama TEXT,"
				+ " address TEXT, mpos TEXT, ext INTEGER, extsdate TEXT, extedate TEXT, ordering INTEGER,"
				+ " published INTEGER, mp3 INTEGER, soundtitle TEXT, soundsubtitle TEXT, salavat INTEGER,"
				+ " panoramasize INTEGER, mysalavat INTEGER DEFAULT 0, alert INTEGER DEFAULT 0,"
				+ " alertday TEXT DEFAULT '', alerthour INTEGER, alertmin INTEGER, alertsound TEXT)",
		"CREATE TABLE rahian_media (id INTEGER PRIMARY KEY, ntype INTEGER, title TEXT, des TEXT, link TEXT,"
				+ " time TEXT, size TEXT, cid INTEGER, orderby INTEGER, download INTEGER DEFAULT 0)",
		"CREATE TABLE rahian_comment (id INTEGER PRIMARY KEY, sname TEXT, name TEXT, age TEXT, city TEXT,"
				+ " comment TEXT, orderby INTEGER, cid INTEGER, cdate TEXT)",
		"CREATE TABLE rahian_memo (id INTEGER PRIMARY KEY, title TEXT, sname TEXT, cid INTEGER, memo TEXT,"
				+ " orderby INTEGER)",
		"CREATE TABLE rahian_location (id INTEGER PRIMARY KEY, title TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_ostan (id INTEGER PRIMARY KEY, title TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_revayat (id INTEGER PRIMARY KEY, title TEXT, stitle TEXT)",
		"CREATE TABLE rahian_question (id INTEGER PRIMARY KEY, title TEXT, des TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_article (id INTEGER PRIMARY KEY, title TEXT, stitle TEXT, des TEXT, cdate TEXT,"
				+ " ordering INTEGER, tag TEXT)",
		"CREATE TABLE rahian_reports (id INTEGER PRIMARY KEY, title TEXT, smallcontent TEXT, content TEXT,"
				+ " cdate TEXT, ordering INTEGER, tag TEXT)",
		"CREATE TABLE rahian_reporttag (id INTEGER PRIMARY KEY, title TEXT)",
		"CREATE TABLE rahian_articletag (id INTEGER PRIMARY KEY, title TEXT)",
		// cid holds doa-tag titles matched with LIKE, hence TEXT.
		"CREATE TABLE rahian_doacat (id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, subtitle2 TEXT,"
				+ " ordering INTEGER, size TEXT, time TEXT, cid TEXT)",
		"CREATE TABLE rahian_doa (id INTEGER PRIMARY KEY, cid INTEGER, ordering INTEGER, arabic TEXT,"
				+ " farsi TEXT, des TEXT, ntype INTEGER)",
		"CREATE TABLE rahian_doatag (id INTEGER PRIMARY KEY, title TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_shakhes (id INTEGER PRIMARY KEY, cid TEXT, name TEXT, fname TEXT, sdate TEXT,"
				+ " slocation TEXT, edate TEXT, elocation TEXT, ext TEXT, lsemat TEXT, mazar TEXT, des TEXT,"
				+ " vasiat TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_amaliat (id INTEGER PRIMARY KEY, cid TEXT, title TEXT, cdate TEXT, stime TEXT,"
				+ " slocation TEXT, pass TEXT, edead TEXT, yegan TEXT, points TEXT, des TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_maghale (id INTEGER PRIMARY KEY, title TEXT, des TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_maraje (id INTEGER PRIMARY KEY, title TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_ahkamgroup (id INTEGER PRIMARY KEY, title TEXT, ordering INTEGER)",
		"CREATE TABLE rahian_ahkam (id INTEGER PRIMARY KEY, cid INTEGER, title TEXT, des TEXT, mid INTEGER,"
				+ " ordering INTEGER)",
		"CREATE TABLE rahian_map (id INTEGER PRIMARY KEY, mpos TEXT, title TEXT, des TEXT, ntype INTEGER)",

		// Read by the app, written by nothing: shipped empty, but for alphabeta's letters (onCreate).
		"CREATE TABLE rahian_maptag (id INTEGER PRIMARY KEY, title TEXT, ordering INTEGER)",
		"CREATE TABLE vasiat (id INTEGER PRIMARY KEY, nam TEXT, vasiat TEXT, bakhsh INTEGER)",
		"CREATE TABLE alphabeta (id INTEGER PRIMARY KEY, title TEXT)",
		// No cid here: callers filter the daneshname join on an unqualified cid.
		"CREATE TABLE daneshname_categories (id INTEGER PRIMARY KEY, title TEXT, ordering INTEGER)",
		"CREATE TABLE daneshname (id INTEGER PRIMARY KEY, cid INTEGER, title TEXT, text TEXT)",

		// Local state. lat and lon are compared as quoted text.
		"CREATE TABLE rahian_wether (id INTEGER PRIMARY KEY, lat TEXT, lon TEXT, cdate TEXT, temp INTEGER,"
				+ " temp_min INTEGER, temp_max INTEGER, humidity INTEGER, wind_speed INTEGER, wind_deg INTEGER,"
				+ " weather TEXT, d1_min INTEGER, d1_max INTEGER, d1_weather TEXT, d2_min INTEGER, d2_max INTEGER,"
				+ " d2_weather TEXT, d3_min INTEGER, d3_max INTEGER, d3_weather TEXT, d4_min INTEGER,"
				+ " d4_max INTEGER, d4_weather TEXT, d5_min INTEGER, d5_max INTEGER, d5_weather TEXT,"
				+ " d6_min INTEGER, d6_max INTEGER, d6_weather TEXT, d7_min INTEGER, d7_max INTEGER,"
				+ " d7_weather TEXT)",
		"CREATE TABLE dashboard (id INTEGER, cdate TEXT)",
		// InsDownload replaces on (id, ntype) and gives the row a fresh, higher row number.
		"CREATE TABLE download (id INTEGER, ntype INTEGER, title TEXT, stitle TEXT, size TEXT,"
				+ " filename TEXT, url TEXT, path TEXT, row INTEGER, done INTEGER DEFAULT 0,"
				+ " PRIMARY KEY (id, ntype))",
		"CREATE TABLE updatetb (name TEXT PRIMARY KEY, edate TEXT)",
		"CREATE TABLE setting (id INTEGER PRIMARY KEY, ac INTEGER)"
	};

	/** The encyclopedia's letter filter: the Persian alphabet, ids 1 to 32 in this order. */
	private static final String[] ALPHABET = "ا ب پ ت ث ج چ ح خ د ذ ر ز ژ س ش ص ض ط ظ ع غ ف ق ک گ ل م ن و ه ی".split(" ");

	/** DBClass only ever updates these, so each synced table needs its row from the start. */
	private static final String[] SYNCED_TABLES = {
		"rahian_shahidan", "rahian_media", "rahian_comment", "rahian_memo", "rahian_location",
		"rahian_ostan", "rahian_revayat", "rahian_question", "rahian_article", "rahian_reports",
		"rahian_reporttag", "rahian_articletag", "rahian_doacat", "rahian_doa", "rahian_doatag",
		"rahian_shakhes", "rahian_amaliat", "rahian_maghale", "rahian_maraje", "rahian_ahkamgroup",
		"rahian_ahkam", "rahian_map"
	};

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Opening the database for writing runs onCreate the first time. Nothing here throws an
	 * IOException; the clause stays because DBClass catches it.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public void openDataBase() throws SQLException {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : SCHEMA) {
			db.execSQL(sql);
		}
		for (String table : SYNCED_TABLES) {
			db.execSQL("INSERT INTO updatetb (name,edate) VALUES (?,'')", new Object[] { table });
		}
		db.execSQL("INSERT INTO setting (id,ac) VALUES (1,1)");
		StringBuilder letters = new StringBuilder("INSERT INTO alphabeta (id,title) VALUES ");
		for (int i = 1; i <= ALPHABET.length; i++) {
			letters.append(i > 1 ? "," : "").append("(").append(i).append(",?)");
		}
		db.execSQL(letters.toString(), ALPHABET);
	}

	/** There is only version 1, so there is nothing to migrate. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
