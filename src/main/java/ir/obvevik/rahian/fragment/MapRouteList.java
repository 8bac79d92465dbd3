/*
 * Lists the routes held in the shared MyApp.RouteList, with a back button that just finishes. It
 * runs no query of its own.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.RouteAdapter;

public class MapRouteList extends Activity {

    public ListView ls1;
    public RouteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ly_map_route);
        ls1 = (ListView) findViewById(R.id.listView1);

        ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {// back
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh();
    }

    public void refresh() {

        // Each call binds a new adapter to the current MyApp.RouteList; it does not reload that
        // list.
        adapter = new RouteAdapter(this, R.layout.ly_map_route_item, MyApp.RouteList);
        ls1.setAdapter(adapter);
    }
}
