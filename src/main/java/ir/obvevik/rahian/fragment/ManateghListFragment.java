/*
 * Shows published regions in a grid, narrowed by a typed search and by the provinces checked in
 * MyApp.Ostan_group. onCreateView wires the buttons, reloads the province list from the database
 * and runs the first refresh. Each keystroke, and each return from the OstanFilter screen, runs
 * refresh again. refresh builds a WHERE clause from three parts, queries MyApp.db.getManategh and
 * binds a new adapter.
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
import android.widget.GridView;
import android.widget.ImageButton;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.ManateghAdapter;
import ir.obvevik.rahian.object.ManateghObject;

import java.util.List;

public class ManateghListFragment extends Fragment {

	public GridView ls1;
	public EditText searchbox;
	public ManateghAdapter adapter;
	/**
	 * The context argument is not used; it returns a plain new fragment.
	 */
	static public Fragment newInstance(Context context) {
		ManateghListFragment f = new ManateghListFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				ir.obvevik.rahian.R.layout.ly_manategh_list, null);

		ls1 = (GridView) root.findViewById(R.id.gridView1);
		ImageButton imageView_menu = (ImageButton) root.findViewById(R.id.imageView_menu);
		imageView_menu.setOnClickListener(new View.OnClickListener() {// open/close sidebar
			@Override
			public void onClick(View v) {
				// Toggles the right-edge drawer held statically by MainFragment.
				if (MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);

				}
			}
		});

		hideVirturalKeyboard();

		// The province list is reloaded each time the view is created, so the checks that refresh
		// reads start from what getOstanTag returns with an empty filter.
		MyApp.Ostan_group.clear();
		MyApp.Ostan_group=MyApp.db.getOstanTag("");

		ImageButton imageView_back = (ImageButton) root.findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {// back
			@Override
			public void onClick(View v) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			}
		});

		ImageButton imageView_filter = (ImageButton) root.findViewById(R.id.imageView_filter);
		imageView_filter.setOnClickListener(new View.OnClickListener() {// filter
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), OstanFilter.class);
				// Request code 9 is not checked on return, because onActivityResult refreshes for
				// any result.
				startActivityForResult(intent, 9);
			}
		});

		searchbox=(EditText)root.findViewById(R.id.serchbox);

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

		refresh();

		return root;
	}

	public void refresh() {
		// Slot 0 holds the search, slot 1 the province OR chain, and slot 2 the published filter.
		// Slot 0 stays null when the box is empty.
		String[] Where = new String[3];
		Where[2]=" published=1 ";

		if (searchbox.length() > 0) {
			// escape quotes so the search text stays inside the SQL literal
			String search = searchbox.getText().toString().replace("'", "''");
			Where[0] = " (title like'%" + search + "%' or pretitle like'%" + search + "%' or keyword like '%" + search + "%') ";
		}

		MyApp.Log("size", ":" + MyApp.Ostan_group.size());
		int j=0;
		for (int i=0;i<MyApp.Ostan_group.size();i++) {
			if(MyApp.Ostan_group.get(i).itemChecked){
				// j counts checked provinces. The first one uses = because slot 1 starts null, and
				// += would put the text null in front. Example: ids 3 and 5 checked give "
				// ostan_id=3 OR ostan_id=5".
				if(j==0){
					Where[1]=" ostan_id=" + MyApp.Ostan_group.get(i).id;
				}else{
					Where[1]+=" OR ostan_id=" + MyApp.Ostan_group.get(i).id;
				}
				j++;
			}
		}

		// With no province checked, the slot is set to empty rather than left null.
		if(j==0){
			Where[1]="";
		}

		String Wheref=MyApp.implode(Where, " AND ");
		// WHERE is prefixed only when implode returns text.
		if(Wheref.length()>0)
			Wheref=" WHERE "+Wheref;

		MyApp.Log("Wheref", ":" + Wheref);

		List<ManateghObject> ManateghList = MyApp.db.getManategh(Wheref);

		adapter = new ManateghAdapter(getActivity(), R.layout.ly_manategh_item,ManateghList);
		ls1.setAdapter(adapter);
	}

	private void hideVirturalKeyboard() {
		View v = getActivity().getCurrentFocus();
		if (v == null) {
			return;
		}
		if (v instanceof EditText) {
			InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Refreshes whatever the request or result code is, so any province checks changed on the
	 * filter screen are applied.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		refresh();
	}

	public void onStop() {
		hideVirturalKeyboard();
		super.onStop();
	}
}
