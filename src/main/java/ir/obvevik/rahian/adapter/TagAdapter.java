/*
 * Binds TagObject items to selectbox rows with a title and a check box that only displays state,
 * toggling each item's itemChecked flag when the row's button area is tapped. The selection is
 * kept only in the TagObject instances of the list passed in. A ViewHolder stored in the row's tag
 * spares lookups on recycled rows.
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

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.TagObject;

import java.util.List;

public class TagAdapter extends ArrayAdapter<TagObject> {
	Context mContext;
	int layoutResourceId;
	List<TagObject> data = null;

	public TagAdapter(Context mContext, int layoutResourceId,
			List<TagObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// The context must be an Activity, since the inflater comes from it.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

		if (convertView == null) {
			// The layout is fixed and ignores the constructor's layout id. It is inflated with no
			// parent.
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
		// The check box is disabled so taps on it do nothing; only the row button changes the
		// selection.
		holder.ck1.setEnabled(false);

		// Set on every bind because a recycled row may still show the previous item's check state.
		if (objectItem.itemChecked) {
			holder.ck1.setChecked(true);
		} else {
			holder.ck1.setChecked(false);
		}
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The check box was synced to itemChecked at bind, so reading it gives the current
				// value; each tap writes the opposite value to both the item and the box.
				if (!holder.ck1.isChecked()) {
					objectItem.itemChecked = true;
					holder.ck1.setChecked(true);

				} else {
					objectItem.itemChecked = false;
					holder.ck1.setChecked(false);

				}

			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView title;
		CheckBox ck1;
		RelativeLayout RelativeLayout_btn;

	}

	/**
	 * Returns the element from this adapter's own list, by position.
	 */
	@Override
	public TagObject getItem(int position) {

		return data.get(position);
	}
}
