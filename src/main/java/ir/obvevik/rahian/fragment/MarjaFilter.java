/*
 * Lets the user tick entries of the shared MyApp.Marja_List in a searchable list, then closes with
 * RESULT_OK. refresh() queries MyApp.db.getMaraje for titles matching the search box, copies each
 * row's checked flag from Marja_List by id, and installs a new MarajeAdapter. The select-all and
 * clear buttons set the flag on both lists and redraw. The selection lives only in Marja_List,
 * because the returned intent has no extras.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.MarajeAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class MarjaFilter extends Activity {
	public EditText searchbox;
	public MarajeAdapter adapter;
	public ListView ls1;
	/**
	 * Rows currently shown, rebuilt by every refresh(); after a search this may be a filtered
	 * subset of Marja_List.
	 */
	List<TagObject> tagList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_selectbox);
		ls1 = (ListView) findViewById(R.id.listView1);

		ImageButton imageView_close = (ImageButton) findViewById(R.id.imageView_close);
		imageView_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				done();
			}
		});

		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < MyApp.Marja_List.size(); i++) {
					MyApp.Marja_List.get(i).itemChecked = true;
					// tagList can be shorter than Marja_List after filtering; the out-of-range get
					// then throws and is ignored, so the loop still reaches every entry of
					// Marja_List.
					try {
						tagList.get(i).itemChecked = true;
					} catch (Exception ex) {

					}
				}
				adapter.notifyDataSetChanged();

			}
		});

		ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < MyApp.Marja_List.size(); i++) {
					MyApp.Marja_List.get(i).itemChecked = false;
					try {
						tagList.get(i).itemChecked = false;
					} catch (Exception ex) {

					}

				}
				adapter.notifyDataSetChanged();

			}
		});
		searchbox = (EditText) findViewById(R.id.serchbox);
		searchbox.setHint("جستجو...");
		searchbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs a new query on every edit, so the list follows the search text as it is typed.
			@Override
			public void afterTextChanged(Editable s) {
				refresh();

			}
		});
		refresh();
	}

	/**
	 * Scans Marja_List for the first entry with this id and returns its checked flag; returns
	 * false when no entry has the id.
	 */
	public Boolean IsInCids(int id) {
		Boolean result = false;
		for (int i = 0; i < MyApp.Marja_List.size(); i++)
			if (MyApp.Marja_List.get(i).id == id) {
				result = MyApp.Marja_List.get(i).itemChecked;
				break;
			}
		return result;
	}

	public void refresh() {
		String Where = "";
		if (searchbox.length() > 0) {
			// quotes are doubled so the search text stays inside the SQL literal
			Where = "WHERE title like'%" + searchbox.getText().toString().replace("'", "''") + "%'";
		}
		// Checked state comes from Marja_List rather than from the freshly loaded rows, so ticks
		// survive each re-filter.
		tagList = MyApp.db.getMaraje(Where);
		for (int i = 0; i < tagList.size(); i++)
			tagList.get(i).itemChecked = IsInCids(tagList.get(i).id);
		adapter = new MarajeAdapter(this, R.layout.ly_selectbox_item, tagList);
		ls1.setAdapter(adapter);
	}

	public void done() {
		hideVirturalKeyboard();
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_OK, returnIntent);
		finish();

	}

	/**
	 * Any stop, such as leaving the app, finishes this screen with RESULT_OK.
	 */
	@Override
	public void onStop() {
		done();
		super.onStop();
	}

	/**
	 * Acts only when focus is on an EditText; otherwise the keyboard is left as it is.
	 */
	private void hideVirturalKeyboard() {
		View v = getCurrentFocus();
		if (v != null && (v instanceof EditText)) {
			InputMethodManager mgr = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
