/*
 * Shows a searchable list of articles filtered by text and by tags. Tag choices live in the shared
 * MyApp.ArticleTag_List, which onCreate reloads and the ArticleTagFilter screen is opened to edit.
 * When that screen returns, onActivityResult rebuilds the list from the checked tags. refresh
 * combines the search-box text and the checked tags into one WHERE clause and swaps in a new
 * ArticleAdapter. Because refresh reads searchbox, it must only run after that field is assigned.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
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
import ir.obvevik.rahian.adapter.ArticleAdapter;
import ir.obvevik.rahian.object.ArticleObject;

import java.util.List;

public class ArticleList extends Activity {
	public ListView ls1;
	public ArticleAdapter adapter;
	public EditText searchbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_articlelist);
		
		// clear empties the old list object, which any other holder of it would also see. The
		// field is then pointed at a fresh query result, replacing tag choices from an earlier
		// visit.
		MyApp.ArticleTag_List.clear();
		MyApp.ArticleTag_List = MyApp.db.getArticleTag("");
		
		ls1 = (ListView) findViewById(R.id.listView1);
		
		hideVirturalKeyboard();		
				
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ImageButton imageView_filter = (ImageButton) findViewById(R.id.imageView_filter);
		imageView_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ArticleList.this,
						ArticleTagFilter.class);
				// The request code is 9, but onActivityResult checks neither it nor the result
				// code.
				startActivityForResult(intent, 9);
			}
		});
		
		searchbox = (EditText) findViewById(R.id.serchbox);
		searchbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Runs a new database query and builds a new adapter on every edit of the search
				// text.
				refresh();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});
		
		refresh();
	}

	public void refresh() {
		// Slot 0 holds the text condition and slot 1 the tag condition; slot 2 is never filled.
		// Unset slots stay null, and MyApp.implode decides how they are joined.
		String[] Where = new String[3];
		if (searchbox.length() > 0) {
			// quotes are doubled so the search text stays inside the SQL literal
			String query = searchbox.getText().toString().replace("'", "''");
			Where[0] = " (title like'%" + query
					+ "%' or des like'%" + query + "%') ";
		}
		
		MyApp.Log("size", ":" + MyApp.ArticleTag_List.size());
		int j = 0;
		// Checked tags are OR-ed into one condition, with quotes in tag titles doubled as in the
		// search text. For example, checked tags A and B give " tag like '%A%' OR tag like '%B%'".
		for (int i = 0; i < MyApp.ArticleTag_List.size(); i++) {
			if (MyApp.ArticleTag_List.get(i).itemChecked){
				if (j == 0) {
					Where[1] = " tag like '%" + MyApp.ArticleTag_List.get(i).title.replace("'", "''")+"%'";
				} else {
					Where[1] += " OR tag like '%"
							+ MyApp.ArticleTag_List.get(i).title.replace("'", "''")+"%'";
					
				}
				j++;
			}
		}
		// With no checked tag, slot 1 is set to "" rather than left null.
		if (j == 0) {
			Where[1] = "";
		}
		String Wheref = MyApp.implode(Where, " AND ");
		// The WHERE keyword is added only when the joined string is non-empty; otherwise the query
		// runs with no filter.
		if (Wheref.length() > 0) {
			Wheref = " WHERE " + Wheref;
		}
		MyApp.Log("Wheref", ":" + Wheref);

		List<ArticleObject> article = MyApp.db.getArticle(Wheref);

		adapter = new ArticleAdapter(this, R.layout.ly_articleitem,
				article);
		ls1.setAdapter(adapter);
	}

	private void hideVirturalKeyboard() {
		View v = this.getCurrentFocus();
		// Acts only when the focused view is an EditText; otherwise it does nothing.
		if (v != null && v instanceof EditText) {
			InputMethodManager mgr = (InputMethodManager) v.getContext()
					.getSystemService(INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		hideVirturalKeyboard();
		// Rebuilds the list from the shared tag flags whatever the filter screen returned, even
		// when it was cancelled.
		refresh();
    }
	
	@Override
	public void onStop() {
		// Hides the keyboard each time the screen stops, before the superclass handles onStop.
		hideVirturalKeyboard();
		super.onStop();
	}

}
