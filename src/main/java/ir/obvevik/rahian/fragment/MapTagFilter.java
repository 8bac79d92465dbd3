/*
 * A dialog-style screen for ticking map place types on and off. The ticks are kept in the app-wide
 * MyApp.MapTag_List, and the rows shown come from MyApp.db.getMapTag. Typing reruns refresh, which
 * requeries by title, restores each row's check state from the global list by id, and binds a new
 * MapTagAdapter. The check-all and uncheck-all buttons update the global list and the shown rows
 * in one pass. The close button and onStop both go through done, which hides the keyboard, sets
 * RESULT_OK and finishes.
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
import ir.obvevik.rahian.adapter.MapTagAdapter;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class MapTagFilter extends Activity {

    public ListView ls1;
    public EditText searchbox;
    public MapTagAdapter adapter;
    /**
     * Rows from the latest query. The list can hold fewer entries than MyApp.MapTag_List once a
     * search narrows it.
     */
    List<TagObject> tagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ly_selectbox);
        // Set from the start: Back finishes before onStop, and finish sends the result set by then.
        setResult(RESULT_OK, new Intent());
        ls1 = (ListView) findViewById(R.id.listView1);

        ImageButton imageView_close = (ImageButton) findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {// close
            @Override
            public void onClick(View v) {
                done();
            }
        });

        ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
        imageButton2.setOnClickListener(new View.OnClickListener() {// check all
            @Override
            public void onClick(View v) {
                // Indexes the global list and tagList by the same position, so the shown rows
                // change without a new query. When tagList runs out, get throws and the empty
                // catch moves on.
                for (int i = 0; i < MyApp.MapTag_List.size(); i++) {
                    MyApp.MapTag_List.get(i).itemChecked = true;
                    try {
                        tagList.get(i).itemChecked = true;
                    } catch (Exception e) {
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
        imageButton3.setOnClickListener(new View.OnClickListener() {// uncheck all
            @Override
            public void onClick(View v) {
                // Same positional pairing as check all, with false.
                for (int i = 0; i < MyApp.MapTag_List.size(); i++) {
                    MyApp.MapTag_List.get(i).itemChecked = false;
                    try {
                        tagList.get(i).itemChecked = false;
                    } catch (Exception e) {
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        searchbox = (EditText) findViewById(R.id.serchbox);
        searchbox.setHint("جستجوی نوع اماکن و موقعیت ها");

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
    }

    /**
     * Scans the global list for the first entry with this id and returns its flag. It returns
     * false when none matches, so a tag the global list lacks shows unchecked.
     */
    public Boolean IsInCids(int id) {
        for (int i = 0; i < MyApp.MapTag_List.size(); i++) {
            if (MyApp.MapTag_List.get(i).id == id) {
                return MyApp.MapTag_List.get(i).itemChecked;
            }
        }
        return false;
    }

    public void refresh() {
        String Where = "";

        // Example: typing it's gives WHERE title like'%it''s%'. An empty box passes an empty
        // string, and all map tags are requested.
        if (searchbox.length() > 0) {
            // escape quotes so the search text stays inside the SQL literal
            String search = searchbox.getText().toString().replace("'", "''");
            Where = "WHERE title like'%" + search + "%'";
        }

        tagList = MyApp.db.getMapTag(Where);

        // Freshly queried rows carry no memory of earlier ticks, so each one takes its flag from
        // the global list.
        for (int i = 0; i < tagList.size(); i++) {
            tagList.get(i).itemChecked = IsInCids(tagList.get(i).id);
        }

        adapter = new MapTagAdapter(this, R.layout.ly_selectbox_item, tagList);
        ls1.setAdapter(adapter);
    }

    /**
     * Sets the same empty RESULT_OK that onCreate already set, then finishes.
     */
    public void done() {
        hideVirturalKeyboard();

        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Stopping for any reason, including the app going to the background, finishes this screen.
     */
    public void onStop() {
        done();

        super.onStop();
    }

    /**
     * Acts only when the focused view is an EditText; with no focus it returns immediately.
     */
    private void hideVirturalKeyboard() {
        View v = this.getCurrentFocus();
        if (v == null) {
            return;
        }
        if (v instanceof EditText) {
            InputMethodManager mgr = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
