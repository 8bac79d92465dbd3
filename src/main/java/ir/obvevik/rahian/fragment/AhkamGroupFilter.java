/*
 * Shows the groups from db.getAhkamGroup as a searchable, checkable list whose ticks are kept in
 * the shared MyApp.AhkamGroup_List, not in this screen. onCreate wires the close, check-all and
 * uncheck-all buttons and the search box, then calls refresh. refresh queries the groups matching
 * the search and copies each row's checked flag from the shared list by id. Closing or stopping
 * the screen hides the keyboard and finishes with RESULT_OK. AhkamList starts it with request code
 * 10 and rebuilds its query from the shared flags when it returns.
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
import ir.obvevik.rahian.adapter.AhkamGroupAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class AhkamGroupFilter extends Activity {

	public AhkamGroupAdapter adapter;
	public ListView ls1;
	public EditText searchbox;
	/**
	 * Rows for the current search, replaced on every refresh; it is null until the first refresh
	 * at the end of onCreate.
	 */
	List<TagObject> tagList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_selectbox);
		
		ls1 = (ListView)findViewById(R.id.listView1);
		
		//get & check tags ------------------------------------------------------------------------------------------------------------------------------
		ImageButton imageView_close = (ImageButton)findViewById(R.id.imageView_close);
		imageView_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				done();
			}
		});
		final ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Loops over the shared list, so rows hidden by the search become checked too;
				// tagList entries at the same indexes are set as well, and an index past tagList's
				// end, as when a search shows fewer rows, throws and is ignored.
				for(int i=0; i<MyApp.AhkamGroup_List.size(); i++){
					MyApp.AhkamGroup_List.get(i).itemChecked=true;
					try{tagList.get(i).itemChecked=true;}catch(Exception e){}
				}
				adapter.notifyDataSetChanged();
			}
		});
		final ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of check-all: clears every shared flag, including those of rows the
				// search hides.
				for(int i=0; i<MyApp.AhkamGroup_List.size(); i++){
					MyApp.AhkamGroup_List.get(i).itemChecked=false;
					try{tagList.get(i).itemChecked=false;}catch(Exception e){}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		searchbox = (EditText)findViewById(R.id.serchbox);
		searchbox.setHint("جستجو...");
		searchbox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				refresh();
			}
		});
		
		refresh();
	}
	
	/**
	 * Linear scan that returns the flag of the first entry with a matching id; an id the shared
	 * list does not hold gives false, so that row shows unchecked.
	 */
	public Boolean IsInCids(int id) {
		for (int i=0; i<MyApp.AhkamGroup_List.size(); i++) {
            if (MyApp.AhkamGroup_List.get(i).id == id) return MyApp.AhkamGroup_List.get(i).itemChecked;
        }
		return false;
	}
	
	public void refresh() {
		String where = "";
		// quotes are doubled so the search text stays inside the SQL literal
		if(searchbox.length()>0) where = "WHERE title like'%"+searchbox.getText().toString().replace("'", "''")+"%'";
		// The queried rows take their selection from the loop below, e.g. a row with id 4 shows
		// checked only if the shared entry with id 4 is checked.
		tagList = MyApp.db.getAhkamGroup(where);
		for(int i=0; i<tagList.size(); i++){
			tagList.get(i).itemChecked=IsInCids(tagList.get(i).id);
		}
		// A new adapter is built on every keystroke rather than refilling the old one.
		adapter = new AhkamGroupAdapter(this, R.layout.ly_selectbox_item, tagList);
		ls1.setAdapter(adapter);
	}
	
	public void done(){
		hideVirturalKeyboard();
		Intent returnIntent = new Intent();
		setResult(RESULT_OK,returnIntent);
		finish();
	}
	@Override 
	public void onStop () 
	{
		// Any stop, including the user leaving the app, ends the screen through done, so the
		// caller receives RESULT_OK either way.
		done();
	    super.onStop ();
	}
	//-------------------------------------------- Keyboard manager
	private void hideVirturalKeyboard() {
        View v = getCurrentFocus();
        // Only an EditText focus is handled; with no focused view there is no window token to
        // pass.
        if (v != null && v instanceof EditText) {
            InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
