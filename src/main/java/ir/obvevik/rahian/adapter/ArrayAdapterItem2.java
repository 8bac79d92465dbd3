/*
 * Turns a list of ObjectItem2 into menu rows, where each row is either a titled entry or a
 * separator. The item's id picks the kind, and getView switches two parts of one layout on or off,
 * so either kind can reuse any recycled view.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ObjectItem2;

import java.util.List;

public class ArrayAdapterItem2 extends ArrayAdapter<ObjectItem2> {
	Context mContext;
	int layoutResourceId;
	List<ObjectItem2> data = null;
	Typeface custom_font;
	
	public ArrayAdapterItem2(Context context, int layoutResourceId, List<ObjectItem2> objects) {
		super(context, layoutResourceId, objects);		
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is passed in, so rows are recycled; the cast needs the
		// constructor's context to be an Activity.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}	
		ObjectItem2 objectItem = data.get(position);
		
		LinearLayout menu_item_LinearLayout = (LinearLayout)convertView.findViewById(R.id.menu_item_LinearLayout);
		RelativeLayout menu_item_splite = (RelativeLayout)convertView.findViewById(R.id.menu_item_splite);

		// An id of -1 marks a separator row
		if(objectItem.id == -1){
			menu_item_LinearLayout.setVisibility(View.GONE);
			menu_item_splite.setVisibility(View.VISIBLE);
			convertView.setEnabled(false);
			convertView.setOnClickListener(null);
			
		}else{
			// Both visibilities, and the row's enabled and clickable states, are set on every bind,
			// because a recycled view may last have shown the other kind of row.
			menu_item_LinearLayout.setVisibility(View.VISIBLE);
			menu_item_splite.setVisibility(View.GONE);
			convertView.setEnabled(true);
			// Not clickable, so the row itself does not take the tap and the list's own item click
			// handling receives it.
			convertView.setClickable(false);
			
			TextView menu_item_title = (TextView)convertView.findViewById(R.id.menu_item_title);
			// Only entry rows set a title; a separator keeps whatever text the view last held,
			// hidden.
			menu_item_title.setText(objectItem.Title);
		}
		
		return convertView;
	}
	
}
