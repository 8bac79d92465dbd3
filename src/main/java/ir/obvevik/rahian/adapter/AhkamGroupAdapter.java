/*
 * Shows each TagObject as a titled row with a checkbox, and a tap on the row flips its checked
 * state. The new state is written to the item, to the checkbox and to each entry of the shared
 * MyApp.AhkamGroup_List with the same id, so the choice outlives the adapter. The checkbox is
 * disabled, so the row area is the only way to change it.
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

public class AhkamGroupAdapter extends ArrayAdapter<TagObject>{
	
	Context mContext;
	int layoutResourceId;
	List<TagObject> data = null;
	
	
	public AhkamGroupAdapter(
			Context context, 
            int layoutResourceId,				
			List<TagObject> objects) {
		super(context, layoutResourceId, objects);
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = objects;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
		ViewHolder holder;
		if(row == null)
		{
			// Rows always come from R.layout.ly_selectbox_item, whatever layout id the constructor
			// got; with no parent passed, the root's XML layout params are not applied.
			row = inflater.inflate(R.layout.ly_selectbox_item, null);  
			
			holder = new ViewHolder();
			holder.title = (TextView)row.findViewById(R.id.textView_title);
			holder.ck1 = (CheckBox)row.findViewById(R.id.checkBox1);
			holder.RelativeLayout_btn = (RelativeLayout)row.findViewById(R.id.RelativeLayout_btn);
			
			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)row.getTag();
		}
		final TagObject objectItem = data.get(position);   
		holder.title.setText(objectItem.title);
		holder.ck1.setEnabled(false);
		// Both branches are needed, because a recycled row must drop the check it showed for its
		// previous item.
		if(objectItem.itemChecked){
			holder.ck1.setChecked(true);
		}else{
			holder.ck1.setChecked(false);
		}
		
		// Toggle the item and mirror the state in the shared group list
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The state is read from the checkbox, which this bind set from itemChecked, so
				// the two agree when the tap arrives.
				if(!holder.ck1.isChecked()){
					objectItem.itemChecked=true;
					holder.ck1.setChecked(true);
					// The loop does not stop at the first match, so every shared entry with this
					// id gets the flag, whether or not data holds those same objects.
					for(int i=0;i<MyApp.AhkamGroup_List.size();i++){
						if(MyApp.AhkamGroup_List.get(i).id==objectItem.id){
							MyApp.AhkamGroup_List.get(i).itemChecked=true;
						}
					}
				}else{
					objectItem.itemChecked=false;
					holder.ck1.setChecked(false);
					for(int i=0;i<MyApp.AhkamGroup_List.size();i++){
						if(MyApp.AhkamGroup_List.get(i).id==objectItem.id){
							MyApp.AhkamGroup_List.get(i).itemChecked=false;
						}
					}
				}
			}
					
		});
		return row;
	}  

	private class ViewHolder
	{
		TextView title;
		CheckBox ck1;
		RelativeLayout RelativeLayout_btn;
	}

    @Override
    public TagObject getItem(int position) {
        return data.get(position);
    }
}
