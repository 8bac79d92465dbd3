/*
 * Lists the Manategh records read from the database once in onCreate, one row each, through a
 * group adapter using the download group item layout; the list is not reloaded on resume.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.DownloadGroupAdapter;
import ir.obvevik.rahian.object.ManateghObject;

import java.util.List;

public class DownloadList extends Activity {

	public ListView ls1;
	public DownloadGroupAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_download_all_list);
		ls1 = (ListView) findViewById(R.id.listView1);
		List<ManateghObject> ManateghList = MyApp.db.getManategh("");
		adapter = new DownloadGroupAdapter(this, R.layout.ly_downloadgeoupfileitem,
				ManateghList);
		ls1.setAdapter(adapter);

	}

}
