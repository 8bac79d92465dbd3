/*
 * Shows one photo media record in a zoomable view with previous/next stepping over photo records
 * by id (optionally limited to one region) and a share button, like Photo, but the region is
 * looked up only once. The caption comes from the starting region's pretitle and title and steps
 * never change it. ftitle and the field item1 also keep the starting region, so download titles
 * that fall back to ftitle and the share title both name it. Each photo shown gets a
 * download-table row and is fetched into the view.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.theappguruz.imagezoom.ImageViewTouch;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;

import java.io.OutputStream;

public class PhotoLimit extends Activity {

	public String ftitle;
	public int  id;
	/**
	 * Region filter for stepping; 0 means none. A missing or non-numeric "filter" extra leaves it
	 * 0 because the parse error is only logged.
	 */
	public int filterid=0;
	public MediaObject item;
	public ManateghObject item1;

	public String TAG = "mov";
	float initialX, initialY;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ly_photo);
		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoLimit.this.finish();
			}
		});
		
		
		
		
		Intent intent = getIntent();

		String value = intent.getStringExtra("id");
		id = Integer.parseInt(value);
		MyApp.Log("id", ":"+id);
		try
		{
		String filter = intent.getStringExtra("filter");
		filterid= Integer.parseInt(filter);
		}
		catch(Exception ex)
		{
			MyApp.Log("error photo", ":"+ex.toString());
		}
		MyApp.Log("filter", ":"+filterid);
		// An id with no media row, or a media row whose region is missing, makes get(0) throw
		// here, and onCreate fails.
		item = MyApp.db.getMedia(" WHERE id="+id , "").get(0);
		item1=  MyApp.db.getManategh(" WHERE id="+item.cid).get(0);
		ftitle=item1.pretitle+" "+item1.title;



		final TextView myTextView1	= (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText(item1.pretitle+" "+item1.title);
		// For id 42 the row gets file mp42.jpg at SavePath plus that name and the URL Base_url
		// plus components/com_rahian/images/mp42.jpg. A null or empty media title is replaced by
		// ftitle.
		DownloadTableObject f= new DownloadTableObject();
	    f.id=id;
	    f.filename="mp"+id+".jpg";
	    f.ntype=0;
	    f.path=MyApp.SavePath+f.filename;
	    f.title=item.title;
	    if(f.title==null || f.title.equals(""))
	    f.title=ftitle;
	    f.url=MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg";
    	MyApp.db.InsDownload(f);
		final ImageViewTouch Imagephoto = (ImageViewTouch) findViewById(R.id.Imagephoto);
		
		
		MyApp.AddToDownloadPhoto(MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg", "mp"+id+".jpg",Imagephoto);
		
		
		
		ImageView imageView_stop = (ImageView) findViewById(R.id.imageView_stop);
		imageView_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
				// Previous photo is the largest photo (ntype 0) id below id. For example, id 42
				// with filterid 3 gives " WHERE id<42 AND ntype=0  AND cid=3  ORDER BY id DESC
				// limit 1".
				String where=" WHERE id<"+id+" AND ntype=0 ";
				if(filterid>0)
				{
					where=where+" AND cid="+filterid+" ";
				}
				// This local item1 is a media record and hides the region field item1 only inside
				// this handler. An empty result throws from get(0) before id changes, and the
				// catch just logs.
				MediaObject  item1 = MyApp.db.getMedia2(where+" ORDER BY id DESC limit 1").get(0);
				id=item1.id;
				item=item1;
				
				 DownloadTableObject f= new DownloadTableObject();
				    f.id=id;
				    f.filename="mp"+id+".jpg";
				    f.ntype=0;
				    f.path=MyApp.SavePath+f.filename;
				    f.title=item1.title;
				    if(f.title==null || f.title.equals(""))
				    f.title=ftitle;
				    f.url=MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg";
			    	MyApp.db.InsDownload(f);
					// Empties the view before the next photo downloads into it.
					Imagephoto.setImageBitmapReset(null, 0, true);
					MyApp.AddToDownloadPhoto(MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg", "mp"+id+".jpg",Imagephoto);	
					
				}
				catch(Exception ex)
				{
					MyApp.Log("error photo3", ":"+ex.toString());
				}
			}
		});

		
		ImageView imageView_play = (ImageView) findViewById(R.id.imageView_play);
		imageView_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try
				{
				// Next photo is the smallest photo id above id under the same filter. Past the
				// last one nothing changes.
				String where=" WHERE id>"+id+" AND ntype=0 ";
				if(filterid>0)
				{
					where=where+" AND cid="+filterid+" ";
				}
				MediaObject  item1 = MyApp.db.getMedia2(where+" ORDER BY id ASC  limit 1").get(0) ;
				id=item1.id;
				item=item1;
				
				 DownloadTableObject f= new DownloadTableObject();
				    f.id=id;
				    f.filename="mp"+id+".jpg";
				    f.ntype=0;
				    f.path=MyApp.SavePath+f.filename;
				    f.title=item1.title;
				    if(f.title==null || f.title.equals(""))
				    f.title=ftitle;
				    f.url=MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg";
			    	MyApp.db.InsDownload(f);
					Imagephoto.setImageBitmapReset(null, 0, true);
					MyApp.AddToDownloadPhoto(MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg", "mp"+id+".jpg",Imagephoto);
					
				}
				catch(Exception ex)
				{
					MyApp.Log("error photo3", ":"+ex.toString());
				}
			}
		});
		
        
		ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only works once the loaded photo is shown; before that (or right after a step
				// cleared it) nothing is shared.
				if (!(Imagephoto.getDrawable() instanceof BitmapDrawable))
					return;
				Bitmap icon = ((BitmapDrawable)Imagephoto.getDrawable()).getBitmap();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				ContentValues values = new ContentValues();
				// Uses the field item1, the starting region, since the stepping handlers' local
				// item1 never reaches it.
				values.put(MediaStore.Images.Media.TITLE,item1.pretitle+" "+item1.title);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				Uri uri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				try {
					OutputStream outstream;
					outstream = getContentResolver().openOutputStream(uri);
					icon.compress(Bitmap.CompressFormat.JPEG, 100,
							outstream);
					outstream.close();
				} catch (Exception e) {
					// No entry was made or the image was not written: nothing to share.
					System.err.println(e.toString());
					return;
				}

				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Share Image")); 
			}
		});	 
    
	}
	

}
