/*
 * Lists news from the local database, filtered by a free-text search and by the tags ticked in the
 * shared MyApp.NewsTag_List. refresh runs on every change to the search box and on every return
 * from NewsTagFilter. It rebuilds the WHERE clause, queries the news again and replaces the list
 * adapter. The tag list is reloaded from the database each time this screen is created, and
 * NewsTagFilter edits that same shared list.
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

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.ReportAdapter;
import ir.obvevik.rahian.object.ReportObject;

import java.util.List;

public class NewsList extends Activity {

	public ListView ls1;
	public ReportAdapter adapter;
	public EditText searchbox;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_newslist);
		// The old list object is emptied before the reference is replaced, so any code still
		// holding it sees it empty.
		MyApp.NewsTag_List.clear();		 
		 MyApp.NewsTag_List=MyApp.db.getNewsTag("");
		 
		ls1 = (ListView) findViewById(R.id.listView1);
		// Does nothing unless the focused view is an EditText.
		hideVirturalKeyboard();
		
		ImageButton imageView_back=(ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton imageView_filter=(ImageButton) findViewById(R.id.imageView_filter);
		imageView_filter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsList.this,NewsTagFilter.class);
				// Request code 9 is not checked in onActivityResult, which refreshes for any
				// returning result.
				startActivityForResult(intent, 9);
				
			}
		});

		searchbox = (EditText) findViewById(R.id.serchbox);
		searchbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refresh();
			}
		});

		refresh();

	}

	public void refresh() {

		// Slot 0 holds the text search and slot 1 the tag condition, and slot 2 is never assigned
		// here; the slots are joined with AND.
		String[] Where = new String[3];
		if (searchbox.length() > 0) {
			// quotes are doubled so the search text stays inside the SQL literal
			String search = searchbox.getText().toString().replace("'", "''");
			Where[0] = " (title like'%" + search
					+ "%' or content like'%" + search + "%') ";
		}

		MyApp.Log("size", ":"+MyApp.NewsTag_List.size());
		
		int j=0;
		for (int i = 0; i < MyApp.NewsTag_List.size(); i++) {
			if (MyApp.NewsTag_List.get(i).itemChecked) {
				// The first checked tag starts the clause and later ones are appended with OR; for
				// example, tags a and b checked give " tag like '%a%' OR tag like '%b%'".
				if (j==0)Where[1] = " tag like '%" + MyApp.NewsTag_List.get(i).title.replace("'", "''") + "%'";
				else Where[1]+= " OR tag like '%" + MyApp.NewsTag_List.get(i).title.replace("'", "''") + "%'";
				j++;
			}
		}
		// With no tag checked, slot 1 is set to an empty string instead of staying null.
		if (j==0)Where[1] ="";

		String Wheref = MyApp.implode(Where, " AND ");
		// The prefix is added only when the joined text is non-empty; otherwise getNews receives
		// an empty string.
		if (Wheref.length() > 0)
			Wheref = " WHERE " + Wheref;
		
		MyApp.Log("Wheref", ":"+Wheref);
		List<ReportObject> newsList = MyApp.db.getNews(Wheref);
		adapter = new ReportAdapter(this, R.layout.ly_newsitem, newsList
				);
		ls1.setAdapter(adapter);

	}

	private void hideVirturalKeyboard() {
		View v = getCurrentFocus();
		if(v == null || !(v instanceof EditText))
		    return;

		final InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	@Override
	    public void onActivityResult(final int requestCode, final int resultCode,
	            final Intent data) {
			hideVirturalKeyboard();
			// Runs for every request and result code and re-reads the tag flags that NewsTagFilter
			// changed in MyApp.NewsTag_List.
			refresh();
	    }
	
	@Override
	public void onStop() {
		hideVirturalKeyboard();
		super.onStop();
	}

}
