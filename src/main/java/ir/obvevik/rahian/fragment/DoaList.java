/*
 * Lists prayer categories from MyApp.db, narrowed by a title search and by the tags checked in the
 * shared MyApp.DoaTag_List. onCreate reloads that tag list from the database, so checks from an
 * earlier visit are replaced, then builds the list. Each edit of the search box, and each return
 * from the DoaTagFilter screen, which changes the checked flags in place, rebuilds the query and a
 * new adapter through refresh.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.DoaCatAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class DoaList extends Activity {

	public DoaCatAdapter adapter;

	public ListView ls1;
	public EditText searchbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_doalist);

		// The shared tag list is cleared and then replaced by a reload with an empty filter.
		MyApp.DoaTag_List.clear();
		MyApp.DoaTag_List = MyApp.db.getDoaTag("");

		ls1 = (ListView) findViewById(R.id.listView1);
		hideVirturalKeyboard();

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DoaList.this.finish();
			}
		});

		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DoaList.this, DoaTagFilter.class);
				// Request code 9 is not checked on return; onActivityResult refreshes for any
				// result.
				DoaList.this.startActivityForResult(intent, 9);
			}
		});

		searchbox = (EditText) findViewById(R.id.serchbox);
		searchbox.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				refresh();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		refresh();
	}

	public void refresh() {
		// Slot 0 holds the title search, slot 1 the tag clause, and slot 2 is never set;
		// MyApp.implode joins the slots with AND.
		String Where[] = new String[3];
		if (searchbox.length() > 0) {
			// quotes are doubled so the search text stays inside the SQL literal
			Where[0] = " (title like'%" + searchbox.getText().toString().replace("'", "''") + "%') ";
		}

		MyApp.Log("size", ":" + MyApp.DoaTag_List.size());
		int j = 0;
		// Each checked tag adds a cid match joined by OR; with tags a and b checked, slot 1
		// becomes cid like '%a%' OR cid like '%b%'.
		for (int i = 0; i < MyApp.DoaTag_List.size(); i++) {
			if (MyApp.DoaTag_List.get(i).itemChecked) {
				if (j == 0)
					Where[1] = " cid like '%" + MyApp.DoaTag_List.get(i).title.replace("'", "''") + "%'";
				else
					Where[1] += " OR cid like '%" + MyApp.DoaTag_List.get(i).title.replace("'", "''") + "%'";
				j++;
			}
		}
		// With no checked tag, slot 1 is an empty string rather than a clause.
		if (j == 0)
			Where[1] = "";

		String Wheref = MyApp.implode(Where, " AND ");
		// The WHERE keyword is added only when the joined text is non-empty, so getDoaCat gets an
		// empty string when there is no filter.
		if (Wheref.length() > 0)
			Wheref = " WHERE " + Wheref;
		MyApp.Log("Wheref", ":" + Wheref);
		List<TagObject> ss = MyApp.db.getDoaCat(Wheref);
		adapter = new DoaCatAdapter(this, R.layout.ly_doacatitem, ss);
		ls1.setAdapter(adapter);

	}

	private void hideVirturalKeyboard() {
		View v = this.getCurrentFocus();
		// Only a focused EditText has a keyboard to hide; with nothing focused this does nothing.
		if (v == null || !(v instanceof EditText))
			return;

		InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		hideVirturalKeyboard();
		refresh();
	}

	public void onStop() {
		hideVirturalKeyboard();
		super.onStop();

	}

}
