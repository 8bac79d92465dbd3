/*
 * Shows TagObject items as rows with a title and a checkbox. Tapping a row's button area toggles
 * the item's itemChecked flag. The same flag is mirrored onto every entry with the same id in the
 * shared MyApp.MapTag_List. ViewHolder caches the three child views, so a recycled row skips the
 * lookups.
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

public class MapTagAdapter extends ArrayAdapter<TagObject> {

	Context mContext;
	int layoutResourceId;
	List<TagObject> data = null;

	public MapTagAdapter(Context mContext, int layoutResourceId,
						 List<TagObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Requires an Activity as the context; the inflater is fetched on each call, even when the
		// row is reused.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.ly_selectbox_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) row.findViewById(R.id.textView_title);

			holder.ck1 = (CheckBox) row.findViewById(R.id.checkBox1);

			holder.RelativeLayout_btn = (RelativeLayout) row
					.findViewById(R.id.RelativeLayout_btn);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final TagObject objectItem = data.get(position);

		holder.title.setText(objectItem.title);

		// Disabled so the checkbox never changes on its own; its state is always reset from
		// itemChecked, because a reused row still shows its last item.
		holder.ck1.setEnabled(false);
		if (objectItem.itemChecked)
			holder.ck1.setChecked(true);
		else
			holder.ck1.setChecked(false);

		// A new listener is set on each bind, so it captures the item currently shown in this row.
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!holder.ck1.isChecked()) {

					objectItem.itemChecked = true;
					holder.ck1.setChecked(true);

					// Every entry with a matching id is updated, duplicates included; if no entry
					// matches, the shared list is left as it is.
					for (int i = 0; i < MyApp.MapTag_List.size(); i++) {
						if ((MyApp.MapTag_List.get(i).id == objectItem.id))
							MyApp.MapTag_List.get(i).itemChecked = true;
					}
				} else {
					objectItem.itemChecked = false;
					holder.ck1.setChecked(false);

					for (int i = 0; i < MyApp.MapTag_List.size(); i++) {
						if ((MyApp.MapTag_List.get(i).id == objectItem.id))
							MyApp.MapTag_List.get(i).itemChecked = false;
					}
				}
			}
		});

		return row;
	}

	@Override
	public TagObject getItem(int position) {
		return data.get(position);
	}

	private class ViewHolder {
		TextView title;
		CheckBox ck1;
		RelativeLayout RelativeLayout_btn;
	}
}
