/*
 * Lists VasiatCategorieObject entries by title. Each row has an image button that starts
 * VasiatListFragment through an Intent, passing the category's id as a string and its title. The
 * context must be an Activity, because rows are inflated with its inflater.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.VasiatListFragment;
import ir.obvevik.rahian.object.VasiatCategorieObject;

import java.util.List;

public class VasiatCategorieAdapter extends ArrayAdapter<VasiatCategorieObject> {
	Context mContext;
	int layoutResourceId;
	List<VasiatCategorieObject> data = null;
	Typeface custom_font;

	public VasiatCategorieAdapter(Context mContext, int layoutResourceId,
			List<VasiatCategorieObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);

		}

		final VasiatCategorieObject objectItem = data.get(position);

		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		textView1.setText(objectItem.title);
		// Only this image button reacts to taps; the rest of the row has no listener set here.
		ImageButton ImageButton1 = (ImageButton) convertView.findViewById(R.id.ImageButton1);

		ImageButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VasiatListFragment.class);
				// Appending an empty string makes the extra a String, so id 4 arrives as "4" and
				// has to be read with getStringExtra.
				intent.putExtra("id", objectItem.id+"");
				intent.putExtra("title", objectItem.title);
				mContext.startActivity(intent);

			}
		});

		return convertView;

	}


}
