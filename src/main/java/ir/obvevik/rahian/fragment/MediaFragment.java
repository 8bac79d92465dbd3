/*
 * Shows media records in a grid and narrows them by three inputs: a search box, three type check
 * boxes and the region entries marked in the shared MyApp.Manategh_List. Every change to an input
 * calls refresh, which builds one SQL WHERE clause from all the inputs together, asks
 * MyApp.db.getMedia for the rows and puts a new adapter on the grid. The region list is reloaded
 * from the database each time the view is built, before the first refresh reads it. Returning from
 * the ManateghFilter screen with request code 10 triggers another refresh.
 */
package ir.obvevik.rahian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.MediaAdapter;
import ir.obvevik.rahian.object.MediaObject;

import java.util.List;

public class MediaFragment extends Fragment {
    public GridView ls1;
    public LinearLayout linearLayout_music;
    public Animation Animation1, Animation2;
    public int curentid = 0;
    /**
     * Replaced with a new adapter on every refresh, so an older reference points at the previous
     * result list.
     */
    public MediaAdapter adapter;
    public EditText searchbox;
    public CheckBox checkBox1, checkBox2, checkBox3;
    private MediaObject objectItem;
    public TextView textView_sound1, textView_sound2;
    private int id = 0, cid = 0;
    private Handler durationHandler = new Handler();

    @Override
    public void onResume() {
        // The adapter already exists here, because onCreateView runs refresh before the fragment
        // resumes; notifying it makes the grid redraw its items when the screen comes back.
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts only when the activity's focused view is an EditText; with no focused view, or another
     * kind of view, nothing happens.
     */
    private void hideVirturalKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null && (view instanceof EditText)) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Fragment newInstance(Context context) {
        MediaFragment f = new MediaFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_media, null);
        hideVirturalKeyboard();

        // The shared region list is refilled from the database with an empty tag on each view
        // creation, so refresh reads the marks that getManateghTag returns rather than those left
        // by an earlier screen.
        MyApp.Manategh_List.clear();
        MyApp.Manategh_List = MyApp.db.getManateghTag("");

        final ImageView imageView_menu = (ImageView) root
                .findViewById(R.id.imageView_menu);
        imageView_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is a static field of MainFragment and sits on the right edge; each
                // tap toggles it open or closed.
                if (MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        final ImageView imageView_back = (ImageView) root
                .findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Pops the top back-stack entry, returning to the screen that added this fragment.
                fm.popBackStack();
            }
        });

        final ImageButton imageView_filter = (ImageButton) root
                .findViewById(R.id.imageView_filter);
        imageView_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ManateghFilter.class);
                // Request code 10 is the value onActivityResult checks; the region marks that
                // refresh then reads come from MyApp.Manategh_List.
                startActivityForResult(intent, 10);
            }
        });
        // Each box reruns the whole query on any change, whether it was checked or unchecked; the
        // ntype value each box stands for is set in refresh.
        checkBox1 = (CheckBox) root.findViewById(R.id.checkBox1);
        checkBox1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        refresh();
                    }
                });
        checkBox2 = (CheckBox) root.findViewById(R.id.checkBox2);
        checkBox2
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        refresh();
                    }
                });
        checkBox3 = (CheckBox) root.findViewById(R.id.checkBox3);
        checkBox3
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        refresh();
                    }
                });
        ls1 = (GridView) root.findViewById(R.id.gridView1);
        searchbox = (EditText) root.findViewById(R.id.serchbox);
        // Only afterTextChanged acts, so every keystroke rebuilds and reruns the query.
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
        // The first load comes after all inputs are bound, because refresh reads each of them.
        refresh();
        return root;
    }

    /**
     * Builds up to three parts and joins them with AND: a title match, an OR of ntype values and
     * an OR of region ids. For search "ab", boxes 1 and 3, and regions 4 and 7, the result,
     * spacing aside, is WHERE title like'%ab%' AND (ntype=0 or ntype=1) AND (cid = 4 OR cid = 7);
     * with no input, an empty string goes to getMedia.
     */
    public void refresh() {
        String Where = "";
        if (searchbox.length() > 0) {
            // quotes are doubled so the search text stays inside the SQL literal
            Where = "  title like'%" + searchbox.getText().toString().replace("'", "''") + "%' ";
        }
        if (checkBox1.isChecked() || checkBox2.isChecked()
                || checkBox3.isChecked()) {
            String filter = "";
            // The boxes are not in value order: checkBox1 selects ntype 0, checkBox2 ntype 2 and
            // checkBox3 ntype 1. A later box is joined with "or" only when an earlier part already
            // exists.
            if (checkBox1.isChecked()) {
                filter = " ntype=0 ";
            }
            if (checkBox2.isChecked()) {
                if (filter.length() > 0)
                    filter = filter + " or ntype=2 ";
                else
                    filter = " ntype=2 ";
            }
            if (checkBox3.isChecked()) {
                if (filter.length() > 0)
                    filter = filter + " or ntype=1 ";
                else
                    filter = " ntype=1 ";
            }
            if (filter.length() > 0) {
                // The type group is wrapped in parentheses so its ORs stay grouped inside the AND
                // with the title part.
                if (Where.length() > 0)
                    Where = Where + " AND (" + filter + ") ";
                else
                    Where = "  (" + filter + ") ";
            }
        }
        int k = 0;
        String Where2 = "";
        MyApp.Log("size", ":" + MyApp.Manategh_List.size());
        // k counts checked regions: the first one starts the chain and each later one is joined
        // with OR, giving for example " cid = 4 OR cid = 7".
        for (int i = 0; i < MyApp.Manategh_List.size(); i++) {
            if (MyApp.Manategh_List.get(i).itemChecked) {
                if (k == 0) {
                    Where2 = " cid = " + MyApp.Manategh_List.get(i).id;
                } else {
                    Where2 += " OR cid = " + MyApp.Manategh_List.get(i).id;
                }
                k += 1;
            }
        }
        if (k == 0)
            Where2 = "";
        // The region chain is wrapped only when it is joined to an earlier part; on its own it
        // becomes the whole clause as a single OR chain.
        if (Where.length() > 0) {
            if (Where2.length() > 0)
                Where += " AND (" + Where2 + ")";
        } else
            Where = Where2;
        // WHERE is prefixed only to a non-empty clause.
        if (Where.length() > 0)
            Where = " WHERE " + Where;
        MyApp.Log("Where", ":" + Where);
        List<MediaObject> MediaList = MyApp.db.getMedia(Where, "");
        // A fresh adapter is built from each query result and set on the grid, rather than
        // changing the old adapter's data.
        adapter = new MediaAdapter(getActivity(), R.layout.ly_media_item,
                MediaList);
        ls1.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 final Intent data) {
        // For request 10 the list reloads whatever the result code is, including a cancel.
        if (requestCode == 10) {
            refresh();
        }
    }
}
