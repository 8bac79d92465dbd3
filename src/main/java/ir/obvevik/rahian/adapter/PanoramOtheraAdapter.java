/*
 * Shows one image per File, decoding the file into a Bitmap on every bind and handing it to the
 * ImageView through post. Tapping the image parses a numeric id from the file name and passes it
 * to done on the hosting context, which must be a PanoramaSelect or the cast fails.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.PanoramaSelect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class PanoramOtheraAdapter extends ArrayAdapter<File> {
	Context mContext;
	int layoutResourceId;
	List<File> data = null;
	Typeface custom_font;

	public PanoramOtheraAdapter(Context mContext, int layoutResourceId,
			List<File> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a missing row is inflated; a recycled one is reused and its image replaced below.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);

		}

		final File objectItem = data.get(position);
		final ImageView imageView1 = (ImageView) convertView
				.findViewById(R.id.imageView1);

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		// The whole file is decoded at full size on the calling thread. If opening or reading
		// fails, the stack trace is printed and the view keeps whatever image it had.
		try {
			FileInputStream is = new FileInputStream(objectItem);
			final Bitmap myBitmap = BitmapFactory.decodeStream(is);
			is.close();
			imageView1.post(new Runnable() {

				@Override
				public void run() {
					imageView1.setImageBitmap(myBitmap);

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// file names look like "<prefix>_<id>.<ext>"
				String[] tmp = objectItem.getName().split("_")[1].split("\\.");
				// Example: pano_12.jpg splits at "_" into "12.jpg" and then at "." into "12",
				// giving id 12. A name without "_" or with a non-numeric part throws here.
				int id = Integer.parseInt(tmp[0]);
				MyApp.Log("id", ":" + tmp[0]);
				((PanoramaSelect) mContext).done(id);
			}
		});

		return convertView;

	}


}
