/*
 * Lists the operations whose cid column contains the "ftitle" extra, using AmaliatAdapter rows.
 * The "id" and "title" extras are only logged and shown in the header. refresh builds the query
 * and replaces the list's adapter, and onCreate calls it once after the ListView is found.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.AmaliatAdapter;
import ir.obvevik.rahian.object.AmaliatObject;

import java.util.List;

public class AmaliatListActivity extends Activity {
	public int id = 1;
	public String title;
	public String ftitle;
	public ListView ls1;
	public AmaliatAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_shakheslist);
		
		try {
			// Any exception from the shared player, including a NullPointerException when MyApp.mp
			// is unset, is swallowed so the screen still opens.
			if (MyApp.musicplay)
				MyApp.mp.start();
		} catch (Exception er) {
		}

		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		ftitle = intent.getStringExtra("ftitle");
		id = Integer.parseInt(value);
		MyApp.Log("id", ":" + id);
		MyApp.Log("title", ":" + title);

		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText(title + " / عملیات ها");

		ls1 = (ListView) findViewById(R.id.listView1);

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		refresh();

	}

	public void refresh() {
		// quotes are doubled so the title stays inside the SQL literal
		String cid = String.valueOf(ftitle).replace("'", "''");
		String Wheref = " WHERE cid like '%" + cid + "%'";
		List<AmaliatObject> AmaliatList = MyApp.db.getAmaliat(Wheref);

		adapter = new AmaliatAdapter(this, R.layout.ly_amaliat_item,
				AmaliatList);
		ls1.setAdapter(adapter);
	}

}
