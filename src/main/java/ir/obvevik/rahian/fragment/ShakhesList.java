/*
 * Lists the records whose cid contains the text passed as the "ftitle" extra, under a heading
 * built from the "title" extra. onCreate reads the extras, may resume the shared MyApp.mp player,
 * then calls refresh, which queries MyApp.db and binds a fresh ShakhesAdapter to the list.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.ShakhesAdapter;
import ir.obvevik.rahian.object.ShakhesObject;

import java.util.List;

public class ShakhesList extends Activity {

	public int id = 1;
	public String title;
	public String ftitle;
	public ShakhesAdapter adapter;
	public ListView ls1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_shakheslist);
		try{
		// Any exception from resuming playback, for example a null MyApp.mp, is swallowed so the
		// list still opens.
		if(MyApp.musicplay)
			MyApp.mp.start();
		}catch (Exception e) {
		}
		
		Intent intent = getIntent();

		String value = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		ftitle = intent.getStringExtra("ftitle");
		// The parsed id is only logged here, but a missing or non-numeric extra still throws.
		id = Integer.parseInt(value);
		MyApp.Log("id", ":" + id);
		MyApp.Log("title", ":" + title);
		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText("شهدای شاخص " + title);
		ls1 = (ListView) findViewById(R.id.listView1);
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		refresh();

	}

	public void refresh() {

		// escape quotes so the filter cannot break out of the SQL literal
		String filter = ftitle == null ? null : ftitle.replace("'", "''");
		// When ftitle is null, concatenation inserts the text null, so the pattern becomes %null%;
		// an ftitle of a'b becomes %a''b%.
		List<ShakhesObject> items = (MyApp.db)
				.getShakhes(" WHERE cid like '%" + filter + "%'");
		// refresh replaces the adapter rather than updating it, so calling it again re-runs the
		// query and rebinds the list.
		adapter = new ShakhesAdapter(ShakhesList.this, R.layout.ly_shakhesitem, items);

		ls1.setAdapter(adapter);
	}

}
