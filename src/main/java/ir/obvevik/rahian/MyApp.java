package ir.obvevik.rahian;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.theappguruz.imagezoom.ImageViewTouch;

import ir.ellarix.ArabicNormalizer;
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.object.RouteObject;
import ir.obvevik.rahian.object.TagObject;
import ir.obvevik.rahian.object.VasiatCategorieObject;
import ir.obvevik.rahian.object.VasiatObject;
import ir.obvevik.rahian.tools.DBClass;
import ir.obvevik.rahian.tools.DataBaseHelper;
import ir.obvevik.rahian.tools.Download;
import ir.obvevik.rahian.tools.DownloadViewObject;
import ir.obvevik.rahian.tools.FormatHelper;
import ir.obvevik.rahian.tools.SyncDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The application: it opens the database and the download queue, and holds the state that the
 * screens share. Every member is static.
 */
public class MyApp extends Application {

	public static Context context;
	/** The content server, from the string resource base_url; ends with "/". */
	public static String Base_url;
	/** The directions service that Map asks for a route, from the string resource directions_url. */
	public static String Directions_url;
	/** Finished media. */
	public static String SavePath;
	/** Downloads in progress; a file is moved out of here when it is complete. */
	public static String DownloadPath;
	/** Unpacked panorama archives. */
	public static String catchpath;
	public static DBClass db;
	public static Typeface tf;
	/** The narration player, shared by Panorama and the screens it opens. */
	public static MediaPlayer mp;
	public static boolean musicplay = false;
	public static int music_progress = 0;
	/** Player volume in percent. */
	public static float volum = 100;
	public static boolean Online = false;
	public static boolean Sync = false;
	/** The server's count of changed rows for each synced table, read by SyncDB. */
	public static JsonObject SyncResult;
	public static String DeviceId;
	public static int vers;
	public static String PackageName;
	public static Toast DoneFileToast;

	public static Handler mHandlerDownload;
	public static Runnable taskdownload;
	/** Downloads started at once (AddToDownloadFile). */
	public static List<Download> DownloadList = new ArrayList<Download>();
	/** Downloads run one at a time by DownloadQueueRunner. */
	public static List<Download> DownloadQList = new ArrayList<Download>();

	public static List<TagObject> Daneshname_group = new ArrayList<TagObject>();
	public static List<TagObject> Alphabet_List = new ArrayList<TagObject>();
	public static List<TagObject> MapTag_List = new ArrayList<TagObject>();
	public static List<TagObject> MapTag_List2 = new ArrayList<TagObject>();
	public static List<TagObject> Manategh_List = new ArrayList<TagObject>();
	public static List<TagObject> Ostan_group = new ArrayList<TagObject>();
	public static List<TagObject> NewsTag_List = new ArrayList<TagObject>();
	public static List<TagObject> DoaTag_List = new ArrayList<TagObject>();
	public static List<TagObject> ArticleTag_List = new ArrayList<TagObject>();
	public static List<TagObject> Marja_List = new ArrayList<TagObject>();
	public static List<TagObject> AhkamGroup_List = new ArrayList<TagObject>();
	public static List<VasiatCategorieObject> VasiatcategoriesList = new ArrayList<VasiatCategorieObject>();
	public static List<RouteObject> RouteList = new ArrayList<RouteObject>();

	private static Handler appTimer;
	private static final Runnable serverRetry = new Runnable() {
		@Override
		public void run() {
			if (!Online) {
				if (hasConnection()) {
					CheckServer();
				}
				appTimer.postDelayed(this, 60000);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Base_url = getString(R.string.base_url);
		Directions_url = getString(R.string.directions_url);
		File base = getExternalFilesDir(null);
		if (base == null) {
			base = getFilesDir();
		}
		SavePath = folder(base, "media");
		DownloadPath = folder(base, "download");
		catchpath = folder(base, "catch");
		db = new DBClass(this);
		db.open();
		try {
			vers = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log("vers", e.toString());
		}
		PackageName = getPackageName();
		DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (DeviceId == null) {
			DeviceId = "";
		}
		tf = Typeface.DEFAULT;
		mp = new MediaPlayer();
		FillVasiatcategories();
		mHandlerDownload = new Handler(Looper.getMainLooper());
		taskdownload = new DownloadQueueRunner();
		mHandlerDownload.postDelayed(taskdownload, 500);
	}

	private static String folder(File base, String name) {
		File f = new File(base, name);
		f.mkdirs();
		return f.getAbsolutePath() + "/";
	}

	/**
	 * One entry for each section (bakhsh) that the vasiat table holds. No section titles are
	 * known, so the sections are numbered.
	 */
	public static void FillVasiatcategories() {
		VasiatcategoriesList.clear();
		for (VasiatObject v : db.getVasiat(" GROUP BY bakhsh ORDER BY bakhsh")) {
			VasiatcategoriesList.add(new VasiatCategorieObject(v.bakhsh, "بخش " + FormatHelper.toPersianNumber("" + v.bakhsh)));
		}
	}

	public static void Log(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sends the last update of each table to the server; its answer, the number of changed rows of
	 * each table, goes to SyncResult, and SyncDB fetches those tables. On failure Online stays
	 * false.
	 */
	public static void CheckServer() {
		Ion.with(context).load(Base_url + "components/com_rahian/checkserver.php")
				.setJsonObjectBody(db.GetLastUpdateAll()).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e == null && result != null) {
							SyncResult = result;
							new SyncDB().execute();
						} else {
							Log("CheckServer", String.valueOf(e));
						}
					}
				});
	}

	/** Retries the server check every minute while the app is not online. */
	public static void StartAppTimer() {
		if (appTimer == null) {
			appTimer = new Handler(Looper.getMainLooper());
		}
		appTimer.removeCallbacks(serverRetry);
		appTimer.postDelayed(serverRetry, 60000);
	}

	public static void StopAppTimer() {
		if (appTimer != null) {
			appTimer.removeCallbacks(serverRetry);
		}
	}

	public static void CheckNewVer() {
		Ion.with(context).load(Base_url + "components/com_rahian/getversion.php").asString()
				.setCallback(new VersionCheckCallback());
	}

	/** A notification that opens the app. */
	public static void MakeNotification(String ticker, String title, String text) {
		Intent intent = new Intent(context, Logo.class);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		Notification n = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentTitle(title).setContentText(text)
				.setContentIntent(pi).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, n);
	}

	private static Download NewDownload(String url, int id, int type, String ext) {
		Download d = new Download();
		d.url = url;
		d.id = id;
		d.type = type;
		d.ext = ext;
		List<DownloadTableObject> rows = db.getDownload(" WHERE id=" + id + " AND ntype=" + type);
		d.title = rows.size() > 0 ? rows.get(0).title : "";
		return d;
	}

	/** Queues a download for DownloadQueueRunner; the caller has inserted its download row. */
	public static void AddToQDownloadFile(String url, int id, int type, String ext) {
		DownloadQList.add(NewDownload(url, id, type, ext));
	}

	/**
	 * Starts a download at once. When it is in, its row is marked done and the file moved where
	 * the screens look for it: a panorama archive (type 10) is unpacked into catchpath, anything
	 * else lands in SavePath as type_id.ext.
	 */
	public static void AddToDownloadFile(String url, final int id, final int type, String ext) {
		final Download d = NewDownload(url, id, type, ext);
		d.state = 1;
		DownloadList.add(d);
		d.file = Ion.with(context).load(url).noCache().progress(new DownloadProgressCallback(d))
				.write(new File(DownloadPath + type + "_" + id + "." + ext))
				.setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File file) {
						if (e != null) {
							Log("DW ERROR", e.toString());
							return;
						}
						String row = file.getName();
						if (type == 10) row = id + "_0.zip";
						if (type == 11) row = "r" + id + ".mp3";
						if (type == 12) row = "m" + id + ".mp3";
						if (type == 15) row = "d" + id + ".mp3";
						db.UpdateDownload(row, file.length());
						if (type == 10) {
							MoveFile(file.getPath(), catchpath + file.getName());
							unpackZip(catchpath, file.getName(), catchpath);
						} else {
							MoveFile(file.getPath(), SavePath + file.getName());
						}
						RemoveFromDownloadList(type, id);
					}
				});
	}

	public static void AddToDownloadPhoto(String url, String filename, ImageViewTouch view) {
		Ion.with(context).load(url).write(new File(SavePath + filename)).setCallback(new ImageFileCallback(view));
	}

	/** Attaches views to the running or queued download of that id and type, to show its progress. */
	public static void AddProgressBarToDownload(int id, int type, int viewType, RelativeLayout bar,
			TextView now, TextView total, ProgressBar progress) {
		List<Download> all = new ArrayList<Download>(DownloadList);
		all.addAll(DownloadQList);
		for (Download d : all) {
			if (d.id == id && d.type == type) {
				d.AddProgressBar(viewType, bar, now, total, progress);
			}
		}
	}

	/** Whether a download of that id and type is running or queued. */
	public static boolean CheckFroDownloadList(int id, int ntype) {
		List<Download> all = new ArrayList<Download>(DownloadList);
		all.addAll(DownloadQList);
		for (Download d : all) {
			if (d.id == id && d.type == ntype) {
				return true;
			}
		}
		return false;
	}

	/** Drops a download started at once from DownloadList and hides its progress views. */
	public static void RemoveFromDownloadList(int type, int id) {
		for (Download d : new ArrayList<Download>(DownloadList)) {
			if (d.id == id && d.type == type) {
				for (DownloadViewObject v : d.downloadViewObject) {
					v.RelativeLayoutprogressBar1.post(new HideProgressTask(v));
				}
				DownloadList.remove(d);
			}
		}
	}

	public static void MoveFile(String from, String to) {
		File src = new File(from);
		File dst = new File(to);
		dst.delete();
		if (!src.renameTo(dst)) {
			try {
				copy(src, dst);
				src.delete();
			} catch (IOException e) {
				Log("MoveFile", e.toString());
			}
		}
	}

	public static void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}

	/** Extracts dir+zipName into outDir, each entry by its own name; false on failure. */
	public static boolean unpackZip(String dir, String zipName, String outDir) {
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(dir + zipName));
			ZipEntry ze;
			byte[] buf = new byte[8192];
			while ((ze = zis.getNextEntry()) != null) {
				File f = new File(outDir, new File(ze.getName()).getName());
				if (ze.isDirectory()) {
					continue;
				}
				OutputStream out = new FileOutputStream(f);
				int n;
				while ((n = zis.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
			}
			zis.close();
			return true;
		} catch (IOException e) {
			Log("unpackZip", e.toString());
			return false;
		}
	}

	/**
	 * The images of region id's panorama views in catchpath, named id_type.jpg; PanoramaSelect
	 * offers them.
	 */
	public static List<File> findFile(int id) {
		List<File> r = new ArrayList<File>();
		File[] files = new File(catchpath).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.getName().startsWith(id + "_") && f.getName().endsWith(".jpg")) {
					r.add(f);
				}
			}
		}
		return r;
	}

	/** The file behind a content: or file: Uri, or null. */
	public static String getPath(Context ctx, Uri uri) throws URISyntaxException {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor c = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						return c.getString(0);
					}
				} finally {
					c.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/** Copies the database file beside the saved media, for inspection. */
	public static void exportDatabse() {
		try {
			copy(context.getDatabasePath(DataBaseHelper.DB_NAME), new File(SavePath + DataBaseHelper.DB_NAME));
		} catch (Exception e) {
			Log("exportDatabse", e.toString());
		}
	}

	/** Uploads a file and its fields to the server as multipart; the result is told in a toast. */
	public static void UploadMyPhoto(int type, String path, String shahidName, String raviName, String cdate,
			String subject, String location, String comment, String phone) {
		Ion.with(context).load(Base_url + "components/com_rahian/sendfile.php")
				.setMultipartParameter("type", "" + type)
				.setMultipartParameter("shahidname", shahidName)
				.setMultipartParameter("raviname", raviName)
				.setMultipartParameter("cdate", cdate)
				.setMultipartParameter("subject", subject)
				.setMultipartParameter("location", location)
				.setMultipartParameter("comment", comment)
				.setMultipartParameter("phone", phone)
				.setMultipartParameter("DeviceId", DeviceId)
				.setMultipartFile("file", new File(path))
				.asString().setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						Log("UploadMyPhoto", e == null ? result : e.toString());
						Toast.makeText(context, e == null ? "فایل شما با موفقیت ارسال شد" : "ارسال فایل ناموفق بود",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Joins the slots that are neither null nor empty, each in parentheses so that an OR list in
	 * one slot stays together.
	 */
	public static String implode(String[] parts, String glue) {
		StringBuilder r = new StringBuilder();
		for (String p : parts) {
			if (p != null && !p.trim().equals("")) {
				if (r.length() > 0) {
					r.append(glue);
				}
				r.append("(").append(p).append(")");
			}
		}
		return r.toString();
	}

	public static boolean EmptyString(String s) {
		return s == null || s.trim().equals("");
	}

	/** The letter of an alphabeta row. */
	public static String GetAlpha(int id) {
		List<TagObject> r = db.getAlphaBeta(" WHERE id=" + id);
		return r.size() > 0 ? r.get(0).title : "";
	}

	public static String stripAccents(String s) {
		return new ArabicNormalizer(s).getOutput();
	}
}
