/*
 * Shows in one list the downloads in MyApp.DownloadList followed by those waiting in
 * MyApp.DownloadQList. refresh rebuilds the combined list and a new adapter on create and again on
 * each resume, so the screen reflects both queues whenever it comes back into view.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.DownloadAdapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadCurrent extends Activity {
	public ListView ls1;
	/**
	 * Static, so one adapter is shared by every instance; each refresh replaces it.
	 */
	public static DownloadAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_download_all_list);
		ls1 = (ListView) findViewById(R.id.listView1);
		refresh();
	}

	public void refresh() {
		List<ir.obvevik.rahian.tools.Download> tmpDownloadList = new ArrayList<ir.obvevik.rahian.tools.Download>();
		for (int i = 0; i < MyApp.DownloadList.size(); i++) {
			ir.obvevik.rahian.tools.Download tt = MyApp.DownloadList.get(i);
			// Every entry with a non-empty title is shown.
			if (tt.title != null && tt.title.length() > 0) {
				tmpDownloadList.add(tt);
				MyApp.Log("Add TO LIST1", ":" + tt.title);
			}
		}
		// Queued entries follow the active ones, under the same title rule.
		for (int i = 0; i < MyApp.DownloadQList.size(); i++) {
			ir.obvevik.rahian.tools.Download tt = MyApp.DownloadQList.get(i);
			if (tt.title != null && tt.title.length() > 0) {
				tmpDownloadList.add(tt);
				MyApp.Log("Add TO LIST2", ":" + tt.title);
			}
		}
		adapter = new DownloadAdapter(this, R.layout.ly_downloadfileitem, tmpDownloadList);
		ls1.setAdapter(adapter);
	}

	public void onResume() {
		super.onResume();
		refresh();
	}

}
