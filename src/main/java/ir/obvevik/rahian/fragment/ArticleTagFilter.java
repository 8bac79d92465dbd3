/*
 * Lets the user check article tags in a searchable list, keeping the check state in the shared
 * MyApp.ArticleTag_List rather than in the list shown. Each search edit reruns refresh, which
 * loads a new tagList from the database and copies each tag's state from the shared list before
 * binding a new adapter. The two bulk buttons write both lists. Closing, or the activity stopping,
 * ends in done, which returns RESULT_OK with an empty intent.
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
import ir.obvevik.rahian.adapter.ArticleTagAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class ArticleTagFilter extends Activity {
	public ArticleTagAdapter adapter;
	public EditText searchbox;
	public ListView ls1;
	/**
	 * Replaced on every refresh, which rebuilds each itemChecked from the shared list.
	 */
	List<TagObject> tagList;
	@Override
	protected void onCreate(Bundle inst) {
		super.onCreate(inst);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_selectbox);
		ls1 = (ListView) findViewById(R.id.listView1);
		ImageButton imageView_close=(ImageButton)findViewById(R.id.imageView_close);
		imageView_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		ImageButton imageButton2=(ImageButton)findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks the shared list by position and sets the same position in tagList. When
				// the search has narrowed tagList, positions past its end throw and the empty
				// catch skips them.
				for (int i = 0; i < MyApp.ArticleTag_List.size(); i++) {
					MyApp.ArticleTag_List.get(i).itemChecked=true;
					try{
						tagList.get(i).itemChecked=true;
					}catch(Exception ee){}
				}
				adapter.notifyDataSetChanged();
			}
		});
		ImageButton imageButton3=(ImageButton)findViewById(R.id.imageButton3);
		imageButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < MyApp.ArticleTag_List.size(); i++) {
					MyApp.ArticleTag_List.get(i).itemChecked=false;
					try{
						tagList.get(i).itemChecked=false;
					}catch(Exception ee){}
				}
				adapter.notifyDataSetChanged();
			}
		});
		searchbox=(EditText)findViewById(R.id.serchbox);
		 searchbox.setHint("جستجو...");
		 searchbox.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					refresh();
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
				public void onTextChanged(CharSequence s, int start, int before, int count){}
		});
		 refresh(); 
	}
	/**
	 * Linear search of the shared list that returns the checked state of the first entry with this
	 * id, or false when no entry has it.
	 */
	public Boolean IsInCids(int id){
		for (int i = 0; i < MyApp.ArticleTag_List.size(); i++) {
			if(MyApp.ArticleTag_List.get(i).id==id){
				return MyApp.ArticleTag_List.get(i).itemChecked;
			}
		}
		return false;
	}
	public void refresh() {
		
		String Where="";
		// An empty box leaves the clause empty so every tag loads; typing a'b yields WHERE title
		// like'%a''b%'.
		if(searchbox.length()>0){
			// quotes are doubled so the search text stays inside the SQL string literal
			Where="WHERE title like'%"+searchbox.getText().toString().replace("'", "''")+"%'";
		}
		tagList = MyApp.db.getArticleTag(Where);
		for (int i = 0; i < tagList.size(); i++) {
			tagList.get(i).itemChecked=IsInCids(tagList.get(i).id);
		}
		adapter = new ArticleTagAdapter(this, R.layout.ly_selectbox_item,tagList);
		ls1.setAdapter(adapter);
	}
	public void  done(){
		hideVirturalKeyboard();
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
	}
	@Override
	public void onStop() {
		done();
		super.onStop();
	}
	/**
	 * Acts only when focus is on an EditText, so any other focused view, or no focus at all, is
	 * left alone.
	 */
	private void hideVirturalKeyboard() {
		View v = getCurrentFocus();
		if (v == null || !(v instanceof EditText))
			return;
		InputMethodManager mgr = (InputMethodManager)v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

	}
}
