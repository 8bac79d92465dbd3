/*
 * Lets the user pick one published region from a searchable grid and hands its name and id back to
 * the caller. Each keystroke reruns refresh, which rebuilds the WHERE clause, queries
 * MyApp.db.getManategh and binds a new MantagheSelectAdapter. SelectItem ends the activity with
 * the choice.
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
import android.widget.GridView;
import android.widget.ImageButton;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.MantagheSelectAdapter;
import ir.obvevik.rahian.object.ManateghObject;

import java.util.List;

public class ManateghSelectFragment extends Activity {

	public GridView ls1;
	public EditText searchbox;
	public MantagheSelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ir.obvevik.rahian.R.layout.ly_manategh_list2);

		ls1 = (GridView) findViewById(R.id.gridView1);

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {// back
			@Override
			public void onClick(View v) {
				// Finishing without setResult returns RESULT_CANCELED, so the caller gets no name
				// or id.
				finish();
			}
		});

		searchbox=(EditText)findViewById(R.id.serchbox);

		searchbox.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				refresh();
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}
		});

		hideVirturalKeyboard();

		refresh();
	}

	public void refresh() {
		// Slot 0 holds the search and stays null for an empty box; slot 1 always limits results to
		// published rows. Example: typing x gives " (title like'%x%' or pretitle like'%x%') " and
		// " published=1 " joined by AND.
		String[] Where = new String[2];

		if (searchbox.length() > 0) {
			// escape quotes so the search text stays inside the SQL literal
			String search = searchbox.getText().toString().replace("'", "''");
			Where[0] = " (title like'%" + search + "%' or pretitle like'%" + search + "%') ";
		}
		Where[1]=" published=1 ";

		String Wheref=MyApp.implode(Where, " AND ");
		if(Wheref.length()>0)
			Wheref=" WHERE "+Wheref;

		MyApp.Log("Wheref", ":" + Wheref);

		List<ManateghObject> ManateghList = MyApp.db.getManategh(Wheref);

		adapter = new MantagheSelectAdapter(this, R.layout.ly_manategh_item,ManateghList);
		ls1.setAdapter(adapter);
	}

	private void hideVirturalKeyboard() {
		View v = this.getCurrentFocus();
		if (v == null) {
			return;
		}
		if (v instanceof EditText) {
			InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void onStop() {
		hideVirturalKeyboard();

		super.onStop();
	}

	/**
	 * Puts the extras "name" and "id", sets RESULT_OK and finishes, so the caller reads both from
	 * the returned intent.
	 */
	public void SelectItem(String name,int id){
		MyApp.Log("reeett0", "1:" + id);
		Intent returnIntent = new Intent();
		returnIntent.putExtra("name", name);
		returnIntent.putExtra("id",id);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
