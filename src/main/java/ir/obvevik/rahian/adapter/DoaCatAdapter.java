/*
 * Lists TagObject entries as tappable rows, each title shown with Persian digits. Tapping a row
 * starts DoaFragment through an Intent that carries the entry's id as a string extra named "id".
 * Rows are reused through a ViewHolder kept in the row's tag.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.DoaFragment;
import ir.obvevik.rahian.object.TagObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class DoaCatAdapter extends ArrayAdapter<TagObject> {

	Context mContext;
	int layoutResourceId;
	List<TagObject> data = null;

	public DoaCatAdapter(Context mContext, int layoutResourceId,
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
			// Inflates R.layout.ly_doacatitem whatever layoutResourceId holds; mContext must be an
			// Activity for the inflater cast to succeed.
			convertView = inflater.inflate(R.layout.ly_doacatitem, null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.RelativeLayout_btn = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TagObject objectItem = data.get(position);
		holder.title.setText(FormatHelper.toPersianNumber(objectItem.title));

		// Set again on every bind so a recycled row opens the entry it currently shows.
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DoaFragment.class);
				// The id becomes a string by concatenation, so id 7 is sent as "7"; the receiver
				// must read a String extra.
				intent.putExtra("id", "" + objectItem.id);
				mContext.startActivity(intent);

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

		RelativeLayout RelativeLayout_btn;

	}

}
