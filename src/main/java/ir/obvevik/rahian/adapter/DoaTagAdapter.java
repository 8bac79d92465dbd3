/*
 * Shows TagObject entries as rows with a checkbox. Each row mirrors the entry's itemChecked flag.
 * Tapping the row area flips that flag on the entry and on every entry with the same id in the
 * global MyApp.DoaTag_List, keeping the two in step. Rows are reused through a ViewHolder kept in
 * the row's tag.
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

public class DoaTagAdapter extends ArrayAdapter<TagObject> {

	Context mContext;
	int layoutResourceId;
	List<TagObject> data = null;

	public DoaTagAdapter(Context mContext, int layoutResourceId,
			List<TagObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		ViewHolder holder;
		if (convertView == null) {
			// Always inflates R.layout.ly_selectbox_item with no parent, whatever layoutResourceId
			// holds; the holder stores the child lookups for recycled rows.
			convertView = inflater.inflate(R.layout.ly_selectbox_item, null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.RelativeLayout_btn = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TagObject objectItem = data.get(position);
		holder.title.setText(objectItem.title);
		// The disabled checkbox ignores direct taps, so only the row-area listener changes it; its
		// state is reloaded from the entry on each bind because rows are recycled.
		holder.ck1.setEnabled(false);
		if (objectItem.itemChecked) {
			holder.ck1.setChecked(true);
		} else {
			holder.ck1.setChecked(false);
		}
		// Set again on every bind so a recycled row acts on its current entry. The current
		// checkbox state picks the direction, and the loop updates every matching id in
		// MyApp.DoaTag_List rather than only the first.
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!holder.ck1.isChecked()) {
					objectItem.itemChecked = true;
					holder.ck1.setChecked(true);
					for (int i = 0; i < MyApp.DoaTag_List.size(); i++) {
						if (MyApp.DoaTag_List.get(i).id == objectItem.id) {
							MyApp.DoaTag_List.get(i).itemChecked = true;
						}
					}
				} else {
					objectItem.itemChecked = false;
					holder.ck1.setChecked(false);
					for (int i = 0; i < MyApp.DoaTag_List.size(); i++) {
						if (MyApp.DoaTag_List.get(i).id == objectItem.id) {
							MyApp.DoaTag_List.get(i).itemChecked = false;
						}
					}
				}

			}
		});

		return convertView;
	}

	/**
	 * Returns the entry straight from the backing list by position.
	 */
	public TagObject getItem(int position) {
		return data.get(position);
	}

	private class ViewHolder {

		TextView title;
		CheckBox ck1;
		RelativeLayout RelativeLayout_btn;

	}

}
