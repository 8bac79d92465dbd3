/*
 * Shows one Manategh record's downloadable media of a single type and, on request, queues every
 * item not already downloaded. onCreate reads the record id and media type from the starting
 * intent, loads that record and the finished downloads of that type, and builds the item list,
 * either from the media table or, for type 10, as a single panorama archive entry. The queue
 * button shows a toast, posts TimeRun three seconds later and closes the screen at once, so the
 * queuing runs after finish, using the lists captured in onCreate.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.DownloadMediaAdapter;
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;

import java.util.ArrayList;
import java.util.List;

public class DownloadListInner extends Activity {

	public ListView ls1;
	/**
	 * Parsed from the intent extras; only types 0, 1, 2 and 10 get a heading and an item list.
	 */
	public int id, type;
	public String title;
	public List<DownloadTableObject> donelist;

	public ManateghObject mantaghe;

	public DownloadMediaAdapter adapter;

	public List<MediaObject> MediaList;

	/**
	 * Created while the activity is constructed on the main thread, so TimeRun also runs on the
	 * main thread.
	 */
	private Handler durationHandler = new Handler();
	// Queues every listed item that is not already downloaded
	private Runnable TimeRun = new Runnable() {
		@Override
		public void run() {
			// Items are matched by id only. This works because donelist and MediaList are both
			// filtered to the same ntype.
			for (int i = 0; i < MediaList.size(); i++) {
				MediaObject objectItem = MediaList.get(i);
				boolean show = true;
				for (int j = 0; j < donelist.size(); j++) {
					DownloadTableObject item = donelist.get(j);
					if (item.id == objectItem.id) {
						show = false;
						j = donelist.size();
					}
				}
				if (show) {
					// Type 0 items are images whose file name and URL come from the id alone, e.g.
					// id 5 gives mp5.jpg under components/com_rahian/images/.
					if (objectItem.ntype == 0) {
						DownloadTableObject r = new DownloadTableObject();
						r.id = objectItem.id;
						r.filename = "mp" + objectItem.id + ".jpg";
						r.ntype = objectItem.ntype;
						r.path = MyApp.SavePath + r.filename;
						r.title = objectItem.title;
						// A blank item title falls back to the heading built from the Manategh
						// record's pretitle and title.
						if (r.title == null || r.title.equals("")) {
							r.title = title;
						}
						r.url = MyApp.Base_url + "components/com_rahian/images/mp" + objectItem.id + ".jpg";
						// The download row is inserted first, then the same URL, id, type and
						// extension are handed to the download queue.
						MyApp.db.InsDownload(r);
						MyApp.AddToQDownloadFile(MyApp.Base_url + "components/com_rahian/images/mp" + objectItem.id + ".jpg", objectItem.id, objectItem.ntype, "jpg");
					} else {
						DownloadTableObject r = new DownloadTableObject();
						r.id = objectItem.id;
						// The extension is the text after the last dot of link. For example, type
						// 2, id 7 and a link ending "a.mp3" give 2_7.mp3. If link has no dot,
						// lastIndexOf returns -1 and the whole link becomes the extension. A panorama
						// is <id>_0.zip, the name the queue marks done.
						r.filename = (objectItem.ntype == 10 ? objectItem.id + "_0" : objectItem.ntype + "_" + objectItem.id) + "." + objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1);
						r.ntype = objectItem.ntype;
						r.path = MyApp.SavePath + r.filename;
						r.title = objectItem.title;
						if (r.title == null || r.title.equals("")) {
							r.title = title;
						}
						r.url = objectItem.link;
						MyApp.db.InsDownload(r);
						MyApp.AddToQDownloadFile(objectItem.link, objectItem.id, objectItem.ntype, objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_downloadinnerlist);
		ImageButton imageView_close = (ImageButton) findViewById(R.id.imageView_close);
		imageView_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		String value, types;
		Intent intent = getIntent();
		// Both extras arrive as strings; a missing or non-numeric value makes parseInt throw, so
		// the screen cannot open without them.
		value = intent.getStringExtra("id");
		types = intent.getStringExtra("type");
		id = Integer.parseInt(value);
		// Needs a record with this id; an empty result makes get(0) throw.
		mantaghe = MyApp.db.getManategh(" WHERE id=" + id).get(0);
		title = mantaghe.pretitle + " " + mantaghe.title;
		type = Integer.parseInt(types);
		MyApp.Log("id", ":" + id);
		MyApp.Log("type", ":" + type);
		ls1 = (ListView) findViewById(R.id.listView1);
		if (type == 0) {
			myTextView1.setText("عکس ها و تصاویر");
		}
		if (type == 2) {
			myTextView1.setText("فایل های صوتی");
		}
		if (type == 1) {
			myTextView1.setText("فیلم ها و مستندها");
		}
		if (type == 10) {
			myTextView1.setText("تصویر پانوراما");
		}
		// Snapshot of finished downloads of this type, passed to the adapter and read later by
		// TimeRun to skip those items.
		donelist = MyApp.db
				.getDownload(" WHERE ntype=" + type + " AND done=1");
		if (type == 1 || type == 2 || type == 0) {
			MediaList = MyApp.db.getMedia(" WHERE ntype=" + type
					+ " AND cid=" + id, "");

		} else if (type == 10) {
			MediaList = new ArrayList<MediaObject>();
			MediaObject tmp = new MediaObject();
			tmp.title = title;
			tmp.id = id;
			// The size is divided by 1024 twice, so e.g. 3145728 becomes 3.0 and is shown as 3.00.
			float tmpf = mantaghe.panoramasize / 1024.0f / 1024.0f;
			tmp.size = "" + String.format("%.2f", tmpf);
			tmp.ntype = 10;
			// The link ends in <id>_0.zip, matching the file name TimeRun builds for type 10.
			tmp.link = MyApp.Base_url + "components/com_rahian//archive/" + id + "_0.zip";
			MediaList.add(tmp);
		}
		adapter = new DownloadMediaAdapter(this, R.layout.ly_downloadmediaitem, MediaList, title, donelist);
		ls1.setAdapter(adapter);
		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(
						DownloadListInner.this,
						"در حال پردازش... لطفاً چند لحظه صبر نمایید...",
						Toast.LENGTH_LONG).show();
				// finish does not remove the posted runnable, so the items are still queued three
				// seconds after the screen has closed.
				durationHandler.postDelayed(TimeRun, 3000);
				finish();
			}
		});

	}

	public void refresh() {
	}

}
