/*
 * Binds each MapObject to a row with its title and description, a collapsible lower panel and two
 * buttons. The panel starts collapsed on every bind, and the button area's tag records whether it
 * is open. The share button sends the title, the description and the first two comma-separated
 * parts of mpos through a text/plain chooser, and the map button passes the item's id to done on
 * the hosting AmakenList. Child views are looked up again on every bind, with no holder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.AmakenList;
import ir.obvevik.rahian.object.MapObject;

import java.util.List;

public class AmakenAdapter extends ArrayAdapter<MapObject> {
	Context mContext;
	int layoutResourceId;
	List<MapObject> data = null;
	Typeface custom_font;
	
	public AmakenAdapter(Context context, int layoutResourceId, List<MapObject> objects) {
		super(context, layoutResourceId, objects);		
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = objects;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated; a recycled one keeps its children, and the lines below
		// overwrite all text, visibility, tag and listeners.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}	
		final MapObject objectItem = data.get(position);
		
		TextView textView3 = (TextView)convertView.findViewById(R.id.textView3);
		textView3.setText(objectItem.title);
		
		TextView textView2 = (TextView)convertView.findViewById(R.id.textView2);
		textView2.setText(objectItem.des);
		
		final RelativeLayout relativeLayout_btn = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_btn);
		final RelativeLayout RelativeLayout_down = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_down);
		RelativeLayout_down.setVisibility(View.GONE);
		relativeLayout_btn.setTag(false);
		
		// The tag holds whether the details panel is expanded
		relativeLayout_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				boolean b= (Boolean) relativeLayout_btn.getTag();
				if(!b){
					relativeLayout_btn.setTag(true);
					RelativeLayout_down.setVisibility(View.VISIBLE);
				}else{
					relativeLayout_btn.setTag(false);
					RelativeLayout_down.setVisibility(View.GONE);
				}
			}
			
		});
		
		ImageButton share = (ImageButton)convertView.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

					// mpos needs at least one comma; for "a,b,c" the text gets "a,b" and the third
					// part is dropped.
					String[] m = objectItem.mpos.split(",");

					String shareBody = "«" + objectItem.title + "»:\n" + objectItem.des
							+ "\nمختصات مکان:" + m[0] + "," + m[1];
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

					getContext().startActivity(
							Intent.createChooser(sharingIntent, "Share via"));
				

			}

		});
		
		ImageButton onmap = (ImageButton)convertView.findViewById(R.id.onmap);
		onmap.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Acts only when the adapter's context is an AmakenList; under any other host the
				// map button does nothing.
				if(mContext instanceof AmakenList){
					((AmakenList) mContext).done(objectItem.id);
				}

			}

		});
		
		return convertView;
	}
	
}
