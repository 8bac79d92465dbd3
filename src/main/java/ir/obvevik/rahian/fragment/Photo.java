/*
 * Shows one photo media record in a zoomable view, lets the user step to the previous or next
 * photo record by id order (optionally limited to one region), and shares the displayed bitmap.
 * onCreate loads the record named by the "id" extra and its region row. Every photo shown, the
 * first one or one stepped to, gets a download-table row via InsDownload and is fetched into the
 * view by AddToDownloadPhoto. The fields id, item and ftitle are shared state that each step
 * overwrites, so the next step and the share title follow the photo now shown.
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

public class Photo extends Activity {

	/**
	 * Region pretitle and title joined by a space. It is the fallback download title and the
	 * MediaStore title of a shared image.
	 */
	public String ftitle;
	public int  id;
	/**
	 * Region id used to limit stepping. 0 means no limit, and it stays 0 when the "filter" extra
	 * is missing or not a number, because that parse failure is only logged.
	 */
	public int filterid=0;
	public MediaObject item;
	public ManateghObject item1;
	public TextView myTextView1;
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
				Photo.this.finish();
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
		// With no row for the id, get(0) throws here outside any try, so onCreate fails.
		item = MyApp.db.getMedia(" WHERE id="+id , "").get(0);
		item1=  MyApp.db.getManategh(" WHERE id="+item.cid).get(0);
		ftitle=item1.pretitle+" "+item1.title;

/*********captionlar*************/
		myTextView1	= (TextView) findViewById(R.id.myTextView1);
		myTextView1.setText(item1.atitle);
		// Download row for the shown photo. For id 42 the file name is mp42.jpg, the path is
		// SavePath plus that name, and the URL is Base_url plus
		// components/com_rahian/images/mp42.jpg. A null or empty media title falls back to ftitle.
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
				// Previous photo is the highest photo (ntype 0) id below the current one. For id
				// 42 and filterid 3 the query tail is " WHERE id<42 AND ntype=0  AND cid=3  ORDER
				// BY id DESC limit 1".
				String where=" WHERE id<"+id+" AND ntype=0 ";
				if(filterid>0)
				{
					where=where+" AND cid="+filterid+" ";
				}
				// On the first photo the list is empty, so get(0) throws before item or id change,
				// and the catch below only logs; the view stays as it was.
				item = MyApp.db.getMedia2(where+" ORDER BY id DESC limit 1").get(0);
				id=item.id;
				ManateghObject itemtmp = MyApp.db.getManategh(" WHERE id="+item.cid).get(0);
				ftitle=itemtmp.pretitle+" "+itemtmp.title;
				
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
					// Clears the old picture before the next download fills the view.
					Imagephoto.setImageBitmapReset(null, 0, true);
					MyApp.AddToDownloadPhoto(MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg", "mp"+id+".jpg",Imagephoto);
					
					myTextView1.setText(itemtmp.atitle);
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
				// Next photo is the lowest photo id above the current one, under the same filter.
				// Past the last photo the catch leaves everything unchanged.
				String where=" WHERE id>"+id+" AND ntype=0 ";
				if(filterid>0)
				{
					where=where+" AND cid="+filterid+" ";
				}
				item = MyApp.db.getMedia2(where+" ORDER BY id ASC  limit 1").get(0) ;
				id=item.id;
				ManateghObject itemtmp = MyApp.db.getManategh(" WHERE id="+item.cid).get(0);
				ftitle=itemtmp.pretitle+" "+itemtmp.title;
				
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
					Imagephoto.setImageBitmapReset(null, 0, true);
					MyApp.AddToDownloadPhoto(MyApp.Base_url+"components/com_rahian/images/mp"+id+".jpg", "mp"+id+".jpg",Imagephoto);
					myTextView1.setText(itemtmp.atitle);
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
				// Shares the bitmap currently shown. Until the photo has loaded (or right after a
				// step cleared it) there is none, and nothing is shared.
				if (!(Imagephoto.getDrawable() instanceof BitmapDrawable))
					return;
				Bitmap icon = ((BitmapDrawable)Imagephoto.getDrawable()).getBitmap();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE,ftitle);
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
