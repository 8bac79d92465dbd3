/*
 * Lists the photo media of one region in a grid, with the region title from the "title" extra
 * shown in the header, and lets the user open SendFile for that region. The "id" extra must be a
 * numeric string; MyApp.db.getMediaList(id, 0) supplies the grid items and PhotoAdapter renders
 * them. When MyApp.musicplay is set, MyApp.mp is started, and any failure there is ignored.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.PhotoAdapter;
import ir.obvevik.rahian.object.MediaObject;

import java.util.List;

public class PhotoList extends Activity{
	
	
	public GridView ls1;
	public PhotoAdapter adapter;
	public String title;
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.ly_photolist);
			Intent intent = getIntent();
			String value = intent.getStringExtra("id");
			title= intent.getStringExtra("title");
			// Final because the SendFile click handler captures it. A missing or non-numeric extra
			// makes parseInt throw.
			final int id = Integer.parseInt(value);
			MyApp.Log("id", ":"+id);
			MyApp.Log("title", ":"+title);
			try
            {
			if(MyApp.musicplay)
            {
			MyApp.mp.start();	
            }
            }
			catch(Exception ex)
			{
				
			}
			ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
			imageView_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhotoList.this.finish();				
				}
			});	 
			TextView myTextView1	= (TextView) findViewById(R.id.myTextView1);
			myTextView1.setText(title+" / تصاویر");
			ls1 = (GridView)findViewById(R.id.gridView1);
			List<MediaObject> MediaList = MyApp.db.getMediaList(id,0);
			adapter = new PhotoAdapter(this,R.layout.ly_photo_item,MediaList);
			ls1.setAdapter(adapter);
			ImageView imageButton6 = (ImageView) findViewById(R.id.imageButton6);
			imageButton6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					
					Intent intent = new Intent(PhotoList.this,SendFile.class);
					// Passes the id back as a string, along with type "0" and the title; all three
					// are string extras.
					intent.putExtra("id", ""+id);
					intent.putExtra("type", "0");
					intent.putExtra("title", title);
					startActivity(intent);
					
				}
			});
			
		}
		


}
