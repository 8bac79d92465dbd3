/*
 * Shows VasiatObject entries as expandable rows: nam is the heading and vasiat is the text inside
 * a lower section. That section opens and closes when the button area is tapped, and an arrow icon
 * tracks its state. The open state is a Boolean held in the button's tag. A share button on each
 * row sends nam and vasiat as plain text through the system chooser.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.VasiatObject;

import java.util.List;

public class VasiatAdapter extends ArrayAdapter<VasiatObject> {
	Context mContext;
	int layoutResourceId;
	List<VasiatObject> data = null;
	Typeface custom_font;

	public VasiatAdapter(Context mContext, int layoutResourceId,
			List<VasiatObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only missing rows are inflated; views are looked up fresh on each bind.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);

		}
		final ImageView imageView_icon = (ImageView) convertView
				.findViewById(R.id.imageView2);
		final VasiatObject objectItem = data.get(position);
		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		textView1.setText(objectItem.nam);
		TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
		textView2.setText(objectItem.vasiat);
		final RelativeLayout relativeLayout_btn = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout_btn);
		final RelativeLayout RelativeLayout_down = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_down);
		// Every bind resets the row to collapsed, arrow included, because a recycled view may still
		// be expanded. Expansion is not kept per item.
		RelativeLayout_down.setVisibility(View.GONE);
		imageView_icon.setImageResource(R.drawable.feleshleft2);
		// The Boolean stored here is what the click listener reads back and flips.
		relativeLayout_btn.setTag(false);
		relativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cast relies on the Boolean set at bind. True shows the section with the down
				// arrow; false hides it with the left arrow.
				boolean b = (Boolean) relativeLayout_btn.getTag();
				if (!b) {
					relativeLayout_btn.setTag(true);
					RelativeLayout_down.setVisibility(View.VISIBLE);
					imageView_icon.setImageResource(R.drawable.feleshdown2);

				} else {
					relativeLayout_btn.setTag(false);
					RelativeLayout_down.setVisibility(View.GONE);
					imageView_icon.setImageResource(R.drawable.feleshleft2);

				}

			}
		});

		ImageButton share = (ImageButton) convertView.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The shared text is a fixed prefix, then the name, a colon, a newline and the
				// full vasiat text, all taken from the item captured at bind time.
				String shareBody = "\u0641\u0631\u0627\u0632\u06cc \u0627\u0632 \u0648\u0635\u06cc\u062a \u0646\u0627\u0645\u0647 \u0634\u0647\u06cc\u062f " + objectItem.nam
						+ ":" + "\n" + objectItem.vasiat;
				// ACTION_SEND with type text/plain and EXTRA_TEXT offers the text to any app that
				// accepts plain text; the chooser shows the picker titled "Share via".
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				// getContext returns the context passed to super, which is the same one kept in
				// mContext.
				getContext().startActivity(
						Intent.createChooser(sharingIntent, "Share via"));
			}
		});

		return convertView;

	}

}
