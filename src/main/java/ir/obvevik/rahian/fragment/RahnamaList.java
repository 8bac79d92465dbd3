/*
 * A fragment that shows the guide screen. It sets the header text, and the menu button toggles the
 * right-hand drawer held statically by MainFragment. The back button pops the activity's fragment
 * back stack. The list is filled by a MaghaleAdapter over every maghale row, using an empty
 * filter.
 */
package ir.obvevik.rahian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.MaghaleAdapter;

/**
 * The guide: rulings and prayers first, then the guide articles.
 */
public class RahnamaList extends Fragment {

	public MaghaleAdapter adapter;
	public ListView ls1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_rahnamalist, null);

		TextView myTextView1 = (TextView) root.findViewById(R.id.myTextView1);
		myTextView1.setText("راهنما و توشه سفر");

		ImageButton imageView_menu = (ImageButton) root.findViewById(R.id.imageView_menu);
		imageView_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mDrawerLayout is static on MainFragment and must already be set when this is
				// clicked. The drawer is the one on the RIGHT edge, so the same gravity is used to
				// test, open and close.
				if (MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
		});

		ImageButton imageView_back = (ImageButton) root.findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// popBackStack returns to whatever fragment transaction was added to the back
				// stack before this one.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			}
		});

		ls1 = (ListView) root.findViewById(R.id.listView1);
		// Passing an empty filter string loads every row. adapter and ls1 are public so that other
		// code can reach the list after onCreateView.
		adapter = new MaghaleAdapter(getActivity(), R.layout.ly_maghaleitem, MyApp.db.getMaghaleList(""));
		ls1.setAdapter(adapter);
		return root;
	}

}
