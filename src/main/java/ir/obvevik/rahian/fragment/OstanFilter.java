/*
 * Lets the user tick provinces and stores the choice in the shared MyApp.Ostan_group list. refresh
 * queries getOstanTag with the search text, copies each row's checked flag from the shared list by
 * id, and rebinds the adapter. Select-all and clear-all set the flag on the shared list and on the
 * visible rows. The result carries no data, so the selection lives only in MyApp.Ostan_group.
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
import ir.obvevik.rahian.adapter.OstanAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class OstanFilter extends Activity {

	public ListView ls1;
	public OstanAdapter adapter;
	public EditText searchbox;
	/**
	 * Rows for the current search, replaced on every refresh.
	 */
	List<TagObject> tagList;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_selectbox);
		// Set from the start: Back finishes before onStop, and finish sends the result set by then.
		setResult(RESULT_OK, new Intent());
		
		ls1 = (ListView) findViewById(R.id.listView1);
		
		
		ImageButton imageView_close=(ImageButton) findViewById(R.id.imageView_close);
		imageView_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				done();
			}
		});
		
		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < MyApp.Ostan_group.size(); i++) {
					MyApp.Ostan_group.get(i).itemChecked = true;
					// Positions in the shared list are used to index the filtered tagList; indexes
					// past its end throw and are skipped.
					try {
						tagList.get(i).itemChecked = true;

					} catch (Exception e) {
					}
				}
				// Redraws the visible rows with the new flags without querying again.
				adapter.notifyDataSetChanged();
			}
		});
		ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < MyApp.Ostan_group.size(); i++) {
					MyApp.Ostan_group.get(i).itemChecked = false;
					try {
						tagList.get(i).itemChecked = false;

					} catch (Exception e) {
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		
		searchbox = (EditText) findViewById(R.id.serchbox);
		searchbox.setHint("جستجوی استان ها و موقعیت ها");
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
	
	/**
	 * Returns false for an id that is not in MyApp.Ostan_group; with duplicate ids, the first
	 * entry decides.
	 */
	public Boolean IsInCids(int id){
		Boolean itemChecked=false;
		for (int i = 0; i<MyApp.Ostan_group.size(); i++){
			if (MyApp.Ostan_group.get(i).id == id)
			{
				itemChecked = MyApp.Ostan_group.get(i).itemChecked;
				break;
			}
		}
		return itemChecked;
	}

	public void refresh() {

		String Where = "";
		if (searchbox.length() > 0) {
			// quotes are doubled so the search text stays inside the SQL literal
			Where = "WHERE title like'%" + searchbox.getText().toString().replace("'", "''") + "%'";
		}

		// An empty Where loads every province tag.
		tagList=MyApp.db.getOstanTag(Where);
		
		for (int i=0;i<tagList.size();i++)
		{
			// Restores ticks made before the search text changed, so filtering does not clear the
			// selection.
			tagList.get(i).itemChecked=IsInCids(tagList.get(i).id);
		}
		
		
		adapter = new OstanAdapter(this, R.layout.ly_selectbox_item, tagList);
		ls1.setAdapter(adapter);

	}
	
	public void done(){
		hideVirturalKeyboard();
		Intent returnIntent = new Intent();
		// Repeats the same empty RESULT_OK that onCreate already set.
		setResult(RESULT_OK,returnIntent);
		finish();
	}
	
	@Override
	public void onStop() {
		// Leaving the screen by any route goes through done(); the result was set in onCreate.
		done();
		super.onStop();
	}

	private void hideVirturalKeyboard() {
		View v = getCurrentFocus();
		// Only an EditText that holds focus has its keyboard hidden; otherwise nothing happens.
		if(v == null || !(v instanceof EditText))
		    return;

		final InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
