/*
 * Shows a grid of the files that MyApp.findFile returns for the numeric id passed as the string
 * extra "id", starts MyApp.mp when MyApp.musicplay is set, and hands a chosen id back to the
 * caller through done. The close button calls done(-1).
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.PanoramOtheraAdapter;

import java.io.File;
import java.util.List;

public class PanoramaSelect extends Activity{
	
	public int id=0;

	public GridView ls1;
	public PanoramOtheraAdapter adapter;
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.ly_panoramaselect);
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
			String value = getIntent().getStringExtra("id");
			id = Integer.parseInt(value);
			ls1 = (GridView)findViewById(R.id.gridView1);
			List<File> tmp = MyApp.findFile(id);
			adapter = new PanoramOtheraAdapter(this,R.layout.ly_panoramaotherphoto_item,tmp);
			ls1.setAdapter(adapter);
			ImageButton i = (ImageButton)  findViewById(R.id.imageView_close);
			i.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {		
					done(-1);
				}
			});	
		}	
	    /**
	     * Always returns RESULT_OK, so the caller tells a pick from a close only by the int extra
	     * "id", which is -1 for close. The result carries an int even though this activity reads
	     * its own incoming "id" as a string.
	     */
	    public void done(int id)
		{
	    		MyApp.Log("id", "::"+id);
	    		Intent returnIntent = new Intent();
	    		returnIntent.putExtra("id", id);
	    		setResult(Activity.RESULT_OK,returnIntent);
	    		finish();
		}
}
