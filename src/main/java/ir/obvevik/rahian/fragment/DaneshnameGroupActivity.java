/*
 * Shows the groups from the db as a checkable list, with a search box that narrows it by title.
 * The check state lives in the shared MyApp.Daneshname_group list. refresh queries matching
 * groups, copies each one's state from that list through IsInCids, and binds a new adapter. The
 * select-all and deselect-all buttons write both the shared list and the shown tagList. The close
 * button and onStop both go through done, which returns RESULT_OK with an empty intent, so the
 * selection reaches other screens only through the shared list.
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
import ir.obvevik.rahian.adapter.DaneshnameGroupAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class DaneshnameGroupActivity extends Activity {


    public ListView ls1 ;
    public DaneshnameGroupAdapter adapter;
    public EditText searchbox;
    /**
     * Groups currently shown; it is replaced on every refresh, and its itemChecked flags mirror
     * the shared list.
     */
    List<TagObject> tagList;





    /**
     * Acts only when the focused view is an EditText; with no focus, nothing happens.
     */
    private void hideVirturalKeyboard()
    {

        View view = this.getCurrentFocus();
        if (view != null && (view instanceof EditText)) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can't be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ly_selectbox);



        ls1=(ListView) findViewById(R.id.listView1) ;
        ImageButton imageView_close=(ImageButton) findViewById(R.id.imageView_close) ;

        imageView_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                done();
            }
        });

        ImageButton imageButton2=(ImageButton) findViewById(R.id.imageButton2) ;

        // Select all groups
        imageButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every shared group is checked. The same index in tagList is set too, and an
                // index past the end of a shorter, filtered tagList throws into the empty catch,
                // so the loop keeps going.
                for (int i=0;i<MyApp.Daneshname_group.size();i++)
                {
                    MyApp.Daneshname_group.get(i).itemChecked=true;

                    try
                    {
                        tagList.get(i).itemChecked=true;
                    }
                    catch (Exception e)
                    {

                    }

                }

                // The adapter still holds tagList, so a redraw is enough and no new query is made.
                adapter.notifyDataSetChanged();

            }
        });






        ImageButton imageButton3=(ImageButton) findViewById(R.id.imageButton3) ;

        // Deselect all groups
        imageButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                for (int i=0;i<MyApp.Daneshname_group.size();i++)
                {
                    MyApp.Daneshname_group.get(i).itemChecked=false;

                    try
                    {
                        tagList.get(i).itemChecked=false;
                    }
                    catch (Exception e)
                    {

                    }

                }

                adapter.notifyDataSetChanged();

            }
        });




        searchbox=(EditText) findViewById(R.id.serchbox) ;

        searchbox.setHint("جستجوی موضوعات و دسته بندی ها");
        // Each edit, down to a single typed character, requeries the db through refresh.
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



        // First load with an empty box, so no title filter is applied.
        refresh();

    }

    /**
     * Linear search of the shared list by id that returns the first match's itemChecked; an id
     * absent from the list counts as unchecked. Example: with ids 2 (checked) and 5, IsInCids(2)
     * is true and IsInCids(9) is false.
     */
    public  Boolean IsInCids(int id)
    {
        for (int i=0;i<MyApp.Daneshname_group.size();i++)
        {
            if (MyApp.Daneshname_group.get(i).id==id )
            {
                return MyApp.Daneshname_group.get(i).itemChecked;
            }
        }
        return false;
    }

    public void refresh()
    {

        String Where="";

        // Single quotes are doubled so the text stays inside the SQL literal: typing a'b gives
        // WHERE title like'%a''b%'.
        if (searchbox.length()>0) Where = "WHERE title like'%" + searchbox.getText().toString().replace("'", "''") + "%'";
        tagList = MyApp.db.getDaneshnameGroup(Where);

        for (int i = 0; i < tagList.size(); i++) {
            tagList.get(i).itemChecked = IsInCids(tagList.get(i).id);
        }


        // A fresh adapter is needed because tagList is a new list object after each query.
        adapter = new DaneshnameGroupAdapter(this, R.layout.ly_selectbox_item, tagList);
        ls1.setAdapter(adapter);

    }



    public void done()
    {
        hideVirturalKeyboard();
        Intent returnIntent = new Intent();

        // setResult has to precede finish for the result to reach the caller.
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public void onStop() {
        // Leaving by any other route, such as the home button, also finishes with RESULT_OK, so
        // the list screen's onActivityResult still refreshes.
        done();
        super.onStop();
    }

}
