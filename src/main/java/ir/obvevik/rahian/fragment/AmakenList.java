/*
 * Lists places from db.getMap, narrowed by text in title or des and by the place types ticked in
 * the shared MyApp.MapTag_List2. onCreate reloads that list, wires the filter, back and search
 * controls, and runs refresh. MapTagFilter2 is started for the type selection, and any return from
 * it refreshes the list. done hands a chosen place id back to whichever activity started this one.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.AmakenAdapter;
import ir.obvevik.rahian.object.MapObject;

import java.util.List;

public class AmakenList extends Activity {

	public AmakenAdapter adapter;
	public ListView ls1;
	public EditText searchbox;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_amakenlist);
		
		ls1 = (ListView)findViewById(R.id.listView1);
		
		// The old list object is emptied before the field takes the fresh query result.
		MyApp.MapTag_List2.clear();
		MyApp.MapTag_List2 = MyApp.db.getMapTag("");
		final ImageButton imageButton2 = (ImageButton)findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AmakenList.this, MapTagFilter2.class);
				startActivityForResult(intent,9);
			}
		});
		
		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
		
		searchbox = (EditText)findViewById(R.id.serchbox);
		searchbox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				refresh();
			}
		});
		refresh();
    }
	
	public void refresh() {
		// Slot 0 is the text search, slot 1 the type filter; slot 0 stays null when the box is
		// empty.
		String[] where = new String[2];
		if(searchbox.length()>0) {
			// quotes are doubled so the search text stays inside the SQL literal
			String term = searchbox.getText().toString().replace("'", "''");
			where[0] = " ( title like'%"+term+"%' or des like'%"+term+"%' )";
		}
		
		//cats
		int t=0;
		// The first checked type starts the clause and later ones append with OR, e.g. types 3 and
		// 7 give " ntype=3 OR ntype=7".
		for(int i=0; i<MyApp.MapTag_List2.size(); i++){
			if(MyApp.MapTag_List2.get(i).itemChecked){
				if(t==0){
					where[1] = " ntype="+MyApp.MapTag_List2.get(i).id;
				} else {
					where[1] += " OR ntype="+MyApp.MapTag_List2.get(i).id;
				}
				t++;
			}
		}
		// No type checked leaves the slot as empty text, so no ntype condition is added.
		if(t==0) where[1]="";
		
		String wheref = MyApp.implode(where," AND ");
		// With neither search text nor ticked types the query gets an empty string.
		if(wheref.length()>0) wheref = " WHERE "+wheref;
		
		List<MapObject> data = MyApp.db.getMap(wheref);
		adapter = new AmakenAdapter(this, R.layout.ly_amakenitem, data);
		ls1.setAdapter(adapter);
	}
	
	/**
	 * The chosen id is logged and returned to the starting activity under the extra key "id" with
	 * RESULT_OK.
	 */
	public void done(int id){
		MyApp.Log("mpos",id +"");
		Bundle conData = new Bundle();
		conData.putInt("id", id);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(conData);
		setResult(RESULT_OK,returnIntent);
		finish();
	}
	@Override
  	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; returning from the filter screen for any reason
		// rebuilds the list.
		refresh();
    }
}
