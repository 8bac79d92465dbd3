/*
 * Shows the VasiatObject rows whose bakhsh equals the number passed in the intent, under a title
 * also taken from the intent, with a search box that narrows the list as the user types. onCreate
 * reads the extras, wires the back button and the text watcher, then calls refresh once. refresh
 * rebuilds the SQL filter from id and the current search text, and swaps in a new VasiatAdapter on
 * each call.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.VasiatAdapter;
import ir.obvevik.rahian.object.VasiatObject;

import java.util.List;

public class VasiatListFragment extends Activity {
	public EditText searchbox;
	public ListView ls1;
	public VasiatAdapter adapter;
	public int id = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_vasiatlist);
		
		Intent in = getIntent();
		String id1 = in.getStringExtra("id");
		String title=in.getStringExtra("title");
		// The "id" extra must be a decimal string; if it is missing or not numeric, parseInt
		// throws and the screen fails to open.
		id = Integer.parseInt(id1);
		MyApp.Log("id", ":" + id);
		
		
		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText(title);
		
		ls1 = (ListView) findViewById(R.id.listView1);
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideVirturalKeyboard();
				finish();
			}

		});

		searchbox = (EditText) findViewById(R.id.serchbox);
		// Every edit runs refresh, and refresh reads searchbox, so searchbox has to be assigned
		// before the first refresh call below.
		searchbox.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {refresh();}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}});

		hideVirturalKeyboard();
		refresh();
 	}
	
	private void hideVirturalKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null && view instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void refresh() {
		// Example: id 3 with search text ab gives WHERE bakhsh=3 AND (nam like'%ab%' or vasiat
		// like'%ab%'). An empty box leaves only the bakhsh test, so the whole section is listed.
		String Where = "WHERE bakhsh=" + id;
		if (searchbox.length() > 0) {
			// quotes are doubled so the search text stays inside the SQL literal
			String query = searchbox.getText().toString().replace("'", "''");
			Where += " AND (nam like'%" + query
					+ "%' or vasiat like'%" + query + "%') ";
		}
		List<VasiatObject> VasiatList = MyApp.db.getVasiat(Where);
		adapter = new VasiatAdapter(this, R.layout.ly_vasiatitem, VasiatList);
		ls1.setAdapter(adapter);
	}

}
