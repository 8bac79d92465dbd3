/*
 * Binds TagObject items to rows built from a fixed selectbox layout. Each row shows a title beside
 * a disabled check box that mirrors the item's itemChecked flag. Tapping the row's button area
 * flips that flag on the item and on every entry in the shared MyApp.Ostan_group list with the
 * same id, so the choice is visible outside this adapter. A ViewHolder stored in the row's tag
 * saves view lookups when rows are recycled.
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

public class OstanAdapter extends ArrayAdapter<TagObject> {
	Context mContext;
	int layoutResourceId;
	/**
	 * The same list handed to ArrayAdapter; getView and getItem read from it by position.
	 */
	List<TagObject> data = null;

	public OstanAdapter(Context mContext, int layoutResourceId,
			List<TagObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// The context must be an Activity, because the inflater is taken from it; any other
		// Context fails this cast.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

		if (convertView == null) {
			// Rows always use ly_selectbox_item, whatever layout id the constructor received.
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
		// The check box is disabled so it never takes touches itself; it only shows state, and the
		// row button drives changes.
		holder.ck1.setEnabled(false);

		// The check state is set on every bind because a recycled row may still show the previous
		// item's state.
		if (objectItem.itemChecked) {
			holder.ck1.setChecked(true);
		} else {
			holder.ck1.setChecked(false);
		}
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This reads the check box, which was synced to itemChecked at bind time, so each
				// tap toggles: unchecked becomes true, checked becomes false.
				if (!holder.ck1.isChecked()) {
					objectItem.itemChecked = true;
					holder.ck1.setChecked(true);
					// Linear scan of the shared list; every entry whose id equals this item's id
					// is updated, so duplicates change together.
					for (int i = 0; i < MyApp.Ostan_group.size(); i++) {
						if (MyApp.Ostan_group.get(i).id == objectItem.id) {
							MyApp.Ostan_group.get(i).itemChecked = true;
						}
					}
				} else {
					objectItem.itemChecked = false;
					holder.ck1.setChecked(false);
					for (int i = 0; i < MyApp.Ostan_group.size(); i++) {
						if (MyApp.Ostan_group.get(i).id == objectItem.id) {
							MyApp.Ostan_group.get(i).itemChecked = false;
						}
					}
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

	@Override
	public TagObject getItem(int position) {

		return data.get(position);
	}
}
