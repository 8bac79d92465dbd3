/*
 * Lists the locally stored comments, building a new adapter from MyApp.db each time the view is
 * created or a result arrives in onActivityResult. One button replaces the R.id.main container
 * with CommentSubmitFragment and adds that change to the back stack. The back button pops it, and
 * the menu button toggles the shared drawer.
 */
package ir.obvevik.rahian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import ir.obvevik.rahian.adapter.CommentAdapter;
import ir.obvevik.rahian.object.CommentObject;

import java.util.List;

public class CommentListFragment extends Fragment {
	public ListView ls1;
	public CommentAdapter adapter;
	public EditText searchbox;
	/**
	 * Builds a plain instance; the context argument plays no part.
	 */
	public static Fragment newInstance(Context context) {
		CommentListFragment f = new CommentListFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because it is inflated with a null parent, the layout_ attributes on the layout's root
		// are not applied.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_comment_list, null);
		ls1 = (ListView) root.findViewById(R.id.listView1);
		ImageButton imageView_menu=(ImageButton)root.findViewById(R.id.imageView_menu);
		imageView_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
					 MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
				   }else{
					   MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
				   }
			}
		});
		hideVirturalKeyboard();
		ImageButton imageView_back=(ImageButton)root.findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
		        fm.popBackStack();
			}
		});
		ImageButton ImageButton1=(ImageButton)root.findViewById(R.id.ImageButton1);
		ImageButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.support.v4.app.FragmentTransaction tx  = getActivity().getSupportFragmentManager().beginTransaction();
				tx.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				// Created by class name through Fragment.instantiate, so the named class needs a
				// public no-argument constructor.
				android.support.v4.app.Fragment newf = android.support.v4.app.Fragment.instantiate(v.getContext(), "ir.obvevik.rahian.fragment.CommentSubmitFragment");
				// addToBackStack lets Back or popBackStack return here, and the pop animations
				// play on that return.
				tx.replace(R.id.main, newf, "CommentSubmitFragment").addToBackStack(null).commit();
			}
		});
		refresh();
		return root;
	}
	/**
	 * Builds a new adapter over a fresh query on each call instead of updating the existing one.
	 */
	public void refresh() {
		List<CommentObject> CommentList = MyApp.db.getComment("");
		adapter = new CommentAdapter(getActivity(), R.layout.ly_comment_item,CommentList);
		ls1.setAdapter(adapter);
	}
	private void hideVirturalKeyboard() {
		View v = getActivity().getCurrentFocus();
		if (v == null || !(v instanceof EditText))
			return;
		InputMethodManager mgr = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	/**
	 * Reloads on any result, whatever its request or result code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		refresh();
	}
	@Override
	public void onStop() {
		hideVirturalKeyboard();
		super.onStop();
	}

}
