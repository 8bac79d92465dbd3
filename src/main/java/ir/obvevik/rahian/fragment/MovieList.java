/*
 * Lists media of type 1 for the record whose id and title arrive as intent extras, using a
 * MovieAdapter over MyApp.db.getMediaList(id, 1). The header shows the passed title plus a fixed
 * suffix, and the back button finishes the screen. imageButton6 opens SendFile with the same id
 * and title and type "1".
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.MovieAdapter;
import ir.obvevik.rahian.object.MediaObject;

import java.util.List;

public class MovieList extends Activity {

	public ListView ls1;
	public MovieAdapter adapter;
	public String title;

	@Override
	public void onResume() {
		super.onResume();

		// Redraws the rows on every return to this screen. The adapter already exists because
		// onCreate runs before onResume, and the list itself is not reloaded.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_movie_list);

		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		// Declared final so the SendFile click listener can capture it; parseInt throws if the
		// extra is missing or not numeric.
		final int id = Integer.parseInt(value);

		MyApp.Log("id", ":" + id);
		MyApp.Log("title", ":" + title);

		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView myTextView1 = (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText(title+" / \u0641\u06cc\u0644\u0645");

		ls1 = (ListView) findViewById(R.id.listView1);

		List<MediaObject> MediaList = MyApp.db.getMediaList(id,1);
		adapter = new MovieAdapter(this, R.layout.ly_movie_item, MediaList);
		ls1.setAdapter(adapter);

		ImageView imageButton6 = (ImageView) findViewById(R.id.imageButton6);
		imageButton6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(MovieList.this, SendFile.class);
				// Every extra goes to SendFile as a string, so the int id is turned back into
				// text.
				i1.putExtra("id", ""+id);
				i1.putExtra("type", "1");
				i1.putExtra("title", title);
				startActivity(i1);
			}
		});
	}
}
