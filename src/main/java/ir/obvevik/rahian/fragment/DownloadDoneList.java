/*
 * Shows the downloads recorded as finished in a list, rebuilding its adapter from the database
 * each time the screen is created or resumed.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.DownloadDoneAdapter;
import ir.obvevik.rahian.object.DownloadTableObject;

import java.util.List;

public class DownloadDoneList extends Activity {

	public ListView ls1;
	public static DownloadDoneAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_download_all_list);
		ls1 = (ListView) findViewById(R.id.listView1);
		refresh();
	}

	/**
	 * Reloads the done=1 rows and sets a fresh adapter, so downloads finished while the screen was
	 * away show on return; on first launch it runs from both onCreate and onResume.
	 */
	public void refresh() {
		List<DownloadTableObject> donelist = MyApp.db
				.getDownload(" WHERE done=1 ");
		adapter = new DownloadDoneAdapter(this, R.layout.ly_downloaddonefile,
				donelist);
		ls1.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		MyApp.Log("r2", "r");
	}

}
