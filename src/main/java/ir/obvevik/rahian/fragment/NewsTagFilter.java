/*
 * Lets the user tick news tags and keeps the selection in the shared MyApp.NewsTag_List, which
 * NewsList reads when it builds its query. refresh loads the tags that match the search text into
 * tagList, copies each tag's checked flag from the shared list by id, and then rebinds the
 * adapter. The select-all and clear-all buttons set the flag on every entry of the shared list and
 * on the matching positions of tagList. Closing the screen, or stopping the activity for any
 * reason, goes through done, which returns RESULT_OK and finishes.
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
import ir.obvevik.rahian.adapter.NewsTagAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class NewsTagFilter extends Activity {

	public ListView ls1;
	public NewsTagAdapter adapter;
	public EditText searchbox;
	/**
	 * Holds the rows shown for the current search and is rebuilt on every refresh.
	 */
	List<TagObject> tagList;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_selectbox);
		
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
				for (int i = 0; i < MyApp.NewsTag_List.size(); i++) {
					MyApp.NewsTag_List.get(i).itemChecked = true;
					// tagList is indexed by the shared list's position i; when the filtered list
					// is shorter, the out-of-range access throws and is ignored.
					try {
						tagList.get(i).itemChecked = true;

					} catch (Exception e) {
					}
				}
				// Redraws the rows so the changed flags show without a new query.
				adapter.notifyDataSetChanged();
			}
		});
		ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < MyApp.NewsTag_List.size(); i++) {
					MyApp.NewsTag_List.get(i).itemChecked = false;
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
	 * Linear scan by id; it returns false when the id is not in the shared list, and the first
	 * match wins if an id appears twice.
	 */
	public Boolean IsInCids(int id){
		Boolean itemChecked=false;
		for (int i = 0; i<MyApp.NewsTag_List.size(); i++){
			if (MyApp.NewsTag_List.get(i).id == id)
			{
				itemChecked = MyApp.NewsTag_List.get(i).itemChecked;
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

		// An empty Where loads every tag.
		tagList=MyApp.db.getNewsTag(Where);
		
		for (int i=0;i<tagList.size();i++)
		{
			// Copying the flag from the shared list keeps ticks made before a search visible after
			// the list is reloaded.
			tagList.get(i).itemChecked=IsInCids(tagList.get(i).id);
		}
		
		
		adapter = new NewsTagAdapter(this, R.layout.ly_selectbox_item, tagList);
		ls1.setAdapter(adapter);

	}
	
	public void done(){
		hideVirturalKeyboard();
		Intent returnIntent = new Intent();
		// The intent carries no data; the selection lives only in MyApp.NewsTag_List.
		setResult(RESULT_OK,returnIntent);
		finish();
	}
	
	@Override
	public void onStop() {
		// Because done runs here, the screen finishes whenever it stops, for example when the user
		// switches to another app, instead of staying in the back stack.
		done();
		super.onStop();
	}

	private void hideVirturalKeyboard() {
		View v = getCurrentFocus();
		if(v == null || !(v instanceof EditText))
		    return;

		final InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
