/*
 * Shows the rows from db.getAlphaBeta as a searchable, checkable list whose ticks live in the
 * shared MyApp.Alphabet_List. onCreate wires close, check-all, uncheck-all and the search box,
 * then calls refresh. refresh queries the rows whose title matches the search text and restores
 * each row's tick from the shared list by id, so the selection survives a change of search. The
 * screen ends through done, on close or on any stop, always with RESULT_OK and no extras; callers
 * read the shared flags rather than the returned intent.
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
import ir.obvevik.rahian.adapter.AlphaBetGroupAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class AlphaBetGroupActivity extends Activity {

	public AlphaBetGroupAdapter adapter;
	public ListView ls1;
	public EditText searchbox;
	/**
	 * Current search result, rebuilt by each refresh; first filled at the end of onCreate.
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
				// Ticks every shared entry, even those the search hides; the same indexes in
				// tagList are ticked for display, and an index beyond tagList's end throws and is
				// ignored.
				for(int i=0; i<MyApp.Alphabet_List.size(); i++){
					MyApp.Alphabet_List.get(i).itemChecked=true;
					try{tagList.get(i).itemChecked=true;}catch(Exception e){}
				}
				adapter.notifyDataSetChanged();
			}
		});
		final ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears every shared tick the same way, whatever the search shows.
				for(int i=0; i<MyApp.Alphabet_List.size(); i++){
					MyApp.Alphabet_List.get(i).itemChecked=false;
					try{tagList.get(i).itemChecked=false;}catch(Exception e){}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		searchbox = (EditText)findViewById(R.id.serchbox);
		searchbox.setHint("جستجوی حروف آغازگر واژگان...");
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
	 * Returns the tick of the first shared entry with this id, or false when none has it.
	 */
	public Boolean IsInCids(int id) {
		for (int i=0; i<MyApp.Alphabet_List.size(); i++) {
            if (MyApp.Alphabet_List.get(i).id == id) return MyApp.Alphabet_List.get(i).itemChecked;
        }
		return false;
	}
	
	public void refresh() {
		String where = "";
		// quotes are doubled so the search text stays inside the SQL literal
		if(searchbox.length()>0) where = "WHERE title like'%"+searchbox.getText().toString().replace("'", "''")+"%'";
		// Search text matches anywhere in the title; an empty box passes an empty where string.
		tagList = MyApp.db.getAlphaBeta(where);
		for(int i=0; i<tagList.size(); i++){
			tagList.get(i).itemChecked=IsInCids(tagList.get(i).id);
		}
		// Replaces the adapter on each call, so the list scroll position is not kept between
		// keystrokes.
		adapter = new AlphaBetGroupAdapter(this,R.layout.ly_selectbox_item,tagList);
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
		// Stopping for any reason finishes the activity through done, so it never resumes; coming
		// back to it means starting it again.
		done();
	    super.onStop ();
	}
	//-------------------------------------------- Keyboard manager
	private void hideVirturalKeyboard() {
        View v = getCurrentFocus();
        // The keyboard is hidden only when an EditText has focus, since only its window token is
        // used.
        if (v != null && v instanceof EditText) {
            InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
