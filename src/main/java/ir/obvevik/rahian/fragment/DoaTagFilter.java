/*
 * Lets the user check tags for the prayer category filter, showing tags from MyApp.db narrowed by
 * a title search. The checked state lives in the shared MyApp.DoaTag_List: refresh copies it into
 * a fresh tagList by id, and the select-all and clear buttons set it on both lists. Closing or
 * stopping the screen calls done, which returns RESULT_OK so DoaList can rebuild from the shared
 * list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.DoaTagAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class DoaTagFilter extends Activity {
	public DoaTagAdapter adapter;
	public ListView ls1;
	public EditText searchbox;
	/**
	 * Tags shown for the current search, rebuilt on each refresh; their checked flags are copied
	 * from MyApp.DoaTag_List by id.
	 */
	List<TagObject> tagList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_selectbox);

		ls1 = (ListView) findViewById(R.id.listView1);
		ImageButton imageView_close = (ImageButton) findViewById(R.id.imageView_close);
		imageView_close.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				done();
			}
		});
		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Loops over the shared list's indexes and sets tagList at the same index; when
				// the search leaves tagList shorter, the extra indexes throw and the empty catch
				// skips them.
				for (int i = 0; i < MyApp.DoaTag_List.size(); i++) {
					MyApp.DoaTag_List.get(i).itemChecked = true;
					try {
						tagList.get(i).itemChecked = true;
					} catch (Exception e) {
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Same pairing by index as select all, here clearing every flag.
				for (int i = 0; i < MyApp.DoaTag_List.size(); i++) {
					MyApp.DoaTag_List.get(i).itemChecked = false;
					try {
						tagList.get(i).itemChecked = false;
					} catch (Exception e) {
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

		searchbox = (EditText) findViewById(R.id.serchbox);
		searchbox.setHint("جستجو...");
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

	/**
	 * Returns the checked flag of the first shared tag with this id, or false when no shared tag
	 * has it.
	 */
	public Boolean IsInCids(int id) {
		for (int i = 0; i < MyApp.DoaTag_List.size(); i++) {
			if (MyApp.DoaTag_List.get(i).id == id)
				return MyApp.DoaTag_List.get(i).itemChecked;
		}
		return false;
	}

	public void refresh() {
		String Where = "";
		// An empty search gives an empty clause, so getDoaTag is called with no filter.
		if (searchbox.length() > 0) {
			// quotes are doubled so the search text stays inside the SQL literal
			Where += "WHERE title like'%" + searchbox.getText().toString().replace("'", "''") + "%'";
		}

		tagList = MyApp.db.getDoaTag(Where);

		for (int i = 0; i < tagList.size(); i++)
			tagList.get(i).itemChecked = IsInCids(tagList.get(i).id);

		// A new adapter is set on each refresh, so the list shows the latest tagList.
		adapter = new DoaTagAdapter(this, R.layout.ly_selectbox_item, tagList);
		ls1.setAdapter(adapter);

	}

	public void done() {
		hideVirturalKeyboard();
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * done calls finish, so stopping this screen for any reason also closes it and returns
	 * RESULT_OK.
	 */
	public void onStop() {
		done();
		super.onStop();

	}

	private void hideVirturalKeyboard() {
		View v = this.getCurrentFocus();
		if (v == null || !(v instanceof EditText))
			return;

		InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
