/*
 * Shows tags as rows with a disabled checkbox and toggles a tag's checked state when its button
 * area is tapped. getView keeps a ViewHolder in the row's tag, so findViewById runs only when a
 * row is first inflated. Each toggle updates the adapter's TagObject and every entry in
 * MyApp.NewsTag_List with the same id, keeping the two lists in step.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class NewsTagAdapter extends ArrayAdapter<TagObject> {

	Context mContext;
	int layoutResourceId;
	List<TagObject> data = null;

	public NewsTagAdapter(Context mContext, int layoutResourceId,
			List<TagObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates ly_selectbox_item directly rather than layoutResourceId. With a null parent,
		// the root's layout parameters are not applied.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.ly_selectbox_item, null);

			holder = new ViewHolder();

			// Hold each layout component and save it
			holder.title = (TextView) convertView
					.findViewById(R.id.textView_title);

			holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			
			holder.RelativeLayout_btn = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_btn);

			convertView.setTag(holder);

		} else {
			// Intiating view from convertView
			holder = (ViewHolder) convertView.getTag();
		}

		final TagObject objectItem = data.get(position);

 
			holder.title.setText(objectItem.title);
			// Disabled so that only the surrounding button area changes state. setChecked still
			// updates a disabled box.
			holder.ck1.setEnabled(false);
			if (objectItem.itemChecked) {
				holder.ck1.setChecked(true);
			} else {
				holder.ck1.setChecked(false);
			}
			 
		

		// A final copy lets the click listener capture the holder.
		final ViewHolder holder1 =  holder;
		   
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				 // The displayed checkbox state sets the toggle direction. It agrees with
				 // itemChecked because getView copies one into the other.
				 if (!holder1.ck1.isChecked()) {
				    objectItem.itemChecked = true;
				    holder1.ck1.setChecked(true);
					
					// Matching is by id, so every entry with that id is updated and the list is
					// scanned in full on each tap.
					for(int i=0;i<MyApp.NewsTag_List.size();i++){
						if(MyApp.NewsTag_List.get(i).id==objectItem.id){
							MyApp.NewsTag_List.get(i).itemChecked =true;
						}
					}
				    
				} else {
				    objectItem.itemChecked = false;
				    holder1.ck1.setChecked(false);
				    
				    for(int i=0;i<MyApp.NewsTag_List.size();i++){
						if(MyApp.NewsTag_List.get(i).id==objectItem.id){
							MyApp.NewsTag_List.get(i).itemChecked =false;
						}
					}
				}
			}
		});
		 

		return convertView;
	}

	/**
	 * Returns from the same list the adapter was built with.
	 */
	@Override
	public TagObject getItem(int position) {
		return data.get(position);
	}

	/**
	 * Caches the three views of one row.
	 */
	private class ViewHolder {
		TextView title;
		CheckBox ck1;
		RelativeLayout RelativeLayout_btn;
	}
}
