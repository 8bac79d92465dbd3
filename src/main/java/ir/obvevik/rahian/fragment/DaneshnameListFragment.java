/*
 * Lists entries from the db, filtered by the search text, the groups checked in
 * MyApp.Daneshname_group and the letters checked in MyApp.Alphabet_List. onCreateView reloads both
 * shared lists from the db and wires the drawer, back and filter buttons, then calls refresh.
 * refresh builds a WHERE clause from those three sources and binds a new adapter.
 * DaneshnameGroupActivity edits the shared group list in place, so onActivityResult only needs to
 * refresh to pick up the new checks.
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
import ir.obvevik.rahian.adapter.DaneshnameAdapter;
import ir.obvevik.rahian.object.DaneshnamehObject;

import java.util.List;

public class DaneshnameListFragment  extends Fragment {

    public ListView ls1 ;
    public DaneshnameAdapter adapter;
    public EditText searchbox;

    public static Fragment newInstance(Context context) {
        DaneshnameListFragment f = new DaneshnameListFragment();


        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_daneshnamelist,
                null);

        ls1=(ListView) root.findViewById(R.id.listView1) ;


        ImageButton imageView_menu=(ImageButton) root.findViewById(R.id.imageView_menu) ;

        imageView_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer is static on MainFragment and anchored at the right edge, so this
                // button opens or closes it from that side.
                if (MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });


        hideVirturalKeyboard();

        // Both shared lists are emptied and then reassigned from the db each time the view is
        // created, so earlier checks give way to whatever the db returns.
        MyApp.Daneshname_group.clear();
        MyApp.Daneshname_group = MyApp.db.getDaneshnameGroup("");

        MyApp.Alphabet_List.clear();
        MyApp.Alphabet_List = MyApp.db.getAlphaBeta("");




        ImageButton imageView_back=(ImageButton) root.findViewById(R.id.imageView_back) ;

        imageView_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                // Returns to the previous fragment on the back stack.
                fm.popBackStack();

            }
        });



        ImageButton imageButton2=(ImageButton) root.findViewById(R.id.imageButton2) ;

        imageButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), DaneshnameGroupActivity.class);
                // Request codes 9 and 10 are never checked; either screen's return triggers the
                // same refresh.
                startActivityForResult(intent, 9);

            }
        });

        ImageButton imageButton1=(ImageButton) root.findViewById(R.id.imageButton1) ;

        imageButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), AlphaBetGroupActivity.class);
                startActivityForResult(intent, 10);

            }
        });





        searchbox=(EditText) root.findViewById(R.id.serchbox) ;

        searchbox.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });



        refresh();






        return root;
    }



    public void refresh()
    {

        // [0] search text, [1] selected groups, [2] selected first letters
        String Where[] = new String[3];

        // Quotes are doubled as on the group screen. Searching ab gives (d.title like'%ab%' or
        // d.text like'%ab%'), matching either column. Slot 0 stays null when the box is empty.
        if (searchbox.length()>0)
        {
            String search = searchbox.getText().toString().replace("'", "''");
            Where[0] = " (d.title like'%" + search + "%' or d.text like'%" + search + "%') ";
        }

        MyApp.Log("size",":"+ MyApp.Daneshname_group.size());
        int k = 0;
        // Checked groups are ORed into slot 1, and k counts them so only the first lacks a leading
        // OR. With ids 3 and 7 checked, slot 1 becomes cid=3 OR cid=7.
        for (int i = 0; i < MyApp.Daneshname_group.size(); i++)
        {

            if (MyApp.Daneshname_group.get(i).itemChecked)
            {
                if (k==0) Where[1] =  " cid=" + MyApp.Daneshname_group.get(i).id;
                else Where[1]=Where[1]+" OR cid=" + MyApp.Daneshname_group.get(i).id;
                k++;
            }
        }

        // With no checked group there is no group condition, so slot 1 is set to an empty string
        // rather than left null.
        if (k==0)
        {
            Where[1] = "";
        }


        MyApp.Log("size", ":" + MyApp.Alphabet_List.size());
        k = 0;
        for (int i = 0; i < MyApp.Alphabet_List.size(); i++)
        {

            if (MyApp.Alphabet_List.get(i).itemChecked)
            {
                // Each checked letter adds a title prefix match on the string that MyApp.GetAlpha
                // returns for that entry's id.
                if (k==0) Where[2] = " d.title like '" + MyApp.GetAlpha(MyApp.Alphabet_List.get(i).id) + "%'";
                else Where[2]=Where[2]+" OR d.title like '" + MyApp.GetAlpha(MyApp.Alphabet_List.get(i).id) + "%'";
                k++;
            }
        }

        if (k==0)
        {
            Where[2] = "";
        }

        // The slots are joined with AND, and WHERE is added only when the result is nonempty, so
        // with no filters every entry is fetched.
        String Wheref = MyApp.implode(Where, " AND ");
        if (Wheref.length()>0) Wheref=" WHERE " +Wheref;
        MyApp.Log("Wheref", ":" + Wheref);




        List<DaneshnamehObject> DaneshnamehList=MyApp.db.getDaneshname(Wheref);
        // A new adapter is built because each query returns a new list.
        adapter = new DaneshnameAdapter(getActivity(), R.layout.ly_daneshname_item, DaneshnamehList);
        ls1.setAdapter(adapter);

    }



    private void hideVirturalKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null && (view instanceof EditText)) {
            InputMethodManager imm = (InputMethodManager) view
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideVirturalKeyboard();
        refresh();
    }


    @Override
    public void onStop() {
        // Keeps the keyboard from staying up after the fragment leaves the screen.
        hideVirturalKeyboard();
        super.onStop();
    }


}
