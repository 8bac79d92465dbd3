/*
 * Shows the categories held in the shared MyApp.VasiatcategoriesList, each row drawn from
 * ly_vasiat_group_item by VasiatCategorieAdapter, with a back button that finishes the screen.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.VasiatCategorieAdapter;

public class VasiatGroupFragment extends Activity {

	public ListView ls1;
	public VasiatCategorieAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_vasiat_group);

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		ls1 = (ListView) findViewById(R.id.listView1);

		// The adapter is given the shared list as it stands when the screen opens; this activity
		// does no loading of its own.
		adapter = new VasiatCategorieAdapter(VasiatGroupFragment.this,
				R.layout.ly_vasiat_group_item, MyApp.VasiatcategoriesList);

		ls1.setAdapter(adapter);
	}

}
