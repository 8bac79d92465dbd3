/*
 * Lists entries from db.getAhkam, narrowed by a text search and by the groups and marja entries
 * ticked in the shared MyApp lists. onCreateView reloads both shared lists, wires the drawer,
 * back, filter and search controls, and runs refresh once. refresh turns the search text and each
 * list's checked ids into up to three WHERE parts joined with AND, runs the query, and sets a new
 * adapter. AhkamGroupFilter edits the group flags in place, and any return from it or MarjaFilter
 * triggers a refresh so the list follows the current selection.
 */
package ir.obvevik.rahian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.AhkamAdapter;
import ir.obvevik.rahian.object.AhkamObject;

import java.util.List;

public class AhkamList extends Fragment {

	public AhkamAdapter adapter;
	public ListView ls1;
	public EditText searchbox;
	
	/**
	 * The context argument is not used; callers get a plain new fragment.
	 */
	public static Fragment newInstance(Context context) {
		AhkamList f = new AhkamList();
		return f;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_ahkamlist, null);
		
		// clear() empties the old list object, which affects anyone still holding it, before the
		// field is pointed at the new query result.
		MyApp.Marja_List.clear();
		MyApp.Marja_List = MyApp.db.getMaraje("");
		MyApp.AhkamGroup_List.clear();
		MyApp.AhkamGroup_List = MyApp.db.getAhkamGroup("");

		ls1 = (ListView)root.findViewById(R.id.listView1);
		
		ImageButton imageView_menu = (ImageButton) root.findViewById(R.id.imageView_menu);
		imageView_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The drawer is held statically by MainFragment and sits on the right edge; the
            	// button toggles it.
            	if (MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            		MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                	MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
		
		// Hides a keyboard left open by the previous screen.
		hideVirturalKeyboard();
		
		ImageButton imageView_back = (ImageButton) root.findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Back pops the activity's fragment back stack rather than finishing the activity.
            	FragmentManager fm= getActivity().getSupportFragmentManager();
        	    fm.popBackStack();
            }
        });
		
		
		final ImageButton imageButton2 = (ImageButton)root.findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MarjaFilter.class);
				// Request codes 9 and 10 are not checked on return; any result leads to a refresh.
				startActivityForResult(intent,9);
			}
		});
		
		final ImageButton imageButton1 = (ImageButton)root.findViewById(R.id.imageButton1);
		imageButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AhkamGroupFilter.class);
				startActivityForResult(intent,10);
			}
		});
		
		searchbox = (EditText)root.findViewById(R.id.serchbox);
		searchbox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				refresh();
			}
		});
		refresh();
        return root;
    }
	
	public void refresh(){
		// Slot 0 holds the text search, 1 the group filter, 2 the marja filter; slot 0 stays null
		// when the box is empty.
		String[] where = new String[3];
		if(searchbox.length()>0) {
			// quotes are doubled so the search text stays inside the SQL literal
			String term = searchbox.getText().toString().replace("'", "''");
			where[0] = " (title like'%"+term+"%' or des like'%"+term+"%') ";
		}
		
		//cats
		MyApp.Log("size", ":"+MyApp.AhkamGroup_List.size());
		// t counts checked entries, so the first starts the clause and later ones append with OR,
		// e.g. checked ids 2 and 5 give " cid=2 OR cid=5".
		int t=0;
		for(int i=0; i<MyApp.AhkamGroup_List.size(); i++){
			if(MyApp.AhkamGroup_List.get(i).itemChecked){
				if(t==0){
					where[1] = " cid="+MyApp.AhkamGroup_List.get(i).id;
				} else {
					where[1] += " OR cid="+MyApp.AhkamGroup_List.get(i).id;
				}
				t++;
			}
		}
		// With no group checked the slot becomes empty text and adds no cid condition.
		if(t==0) where[1]="";
		
		//marjas
		MyApp.Log("size", ":"+MyApp.Marja_List.size());
		// Same scheme for marja entries: checked ids 1 and 3 give " mid = 1 OR mid = 3".
		t=0;
		for(int i=0; i<MyApp.Marja_List.size(); i++){
			if(MyApp.Marja_List.get(i).itemChecked){
				if(t==0){
					where[2] = " mid = "+MyApp.Marja_List.get(i).id;
				} else {
					where[2] += " OR mid = "+MyApp.Marja_List.get(i).id;
				}
				t++;
			}
		}
		if(t==0) where[2]="";
		String wheref = MyApp.implode(where," AND ");
		// The keyword is added only when the joined text is non-empty; otherwise getAhkam receives
		// an empty string.
		if(wheref.length()>0) wheref = " WHERE "+wheref;
		
		MyApp.Log("Wheref", ":"+wheref);
		
		List<AhkamObject> data = MyApp.db.getAhkam(wheref);
		adapter = new AhkamAdapter(getActivity(),R.layout.ly_ahkam_item,data);
		ls1.setAdapter(adapter);
	}
	//-------------------------------------------- Keyboard manager
	private void hideVirturalKeyboard() {
        View v = this.getActivity().getCurrentFocus();
        if (v != null && v instanceof EditText) {
            InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Both request codes land here and the result code is ignored, so even a cancelled filter
      // screen leads to a fresh query.
      hideVirturalKeyboard();
      refresh();
    }
    
    @Override 
  	public void onStop () 
  	{
    	hideVirturalKeyboard();
    	super.onStop ();
    }
}
