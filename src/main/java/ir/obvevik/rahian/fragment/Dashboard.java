/*
 * Shows a grid filled from db.getDashboardManategh, with a back button that finishes the activity.
 * refresh binds a new adapter to the grid. It runs in onCreate and again in onResume, which
 * follows onCreate, so the data loads twice at launch and reloads whenever the activity returns to
 * the foreground.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.ManateghAdapter;
import ir.obvevik.rahian.object.ManateghObject;

import java.util.List;

public class Dashboard extends Activity {

    public GridView ls1;
    public ManateghAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ly_dashboard);

        ls1=(GridView) findViewById(R.id.gridView1) ;
        ImageButton imageView_back=(ImageButton) findViewById(R.id.imageView_back) ;

        imageView_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });




        refresh();

    }



    public void refresh()
    {
        // Queried afresh on every call, so db changes appear once the screen resumes.
        List<ManateghObject> ManateghList=MyApp.db.getDashboardManategh("");
        adapter = new ManateghAdapter(this, R.layout.ly_manategh_item, ManateghList);
        ls1.setAdapter(adapter);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        refresh();
    }
}
