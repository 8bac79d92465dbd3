/*
 * Binds rows for region records, each showing a title, an arrow and a panel that a header button
 * expands and collapses. Up to four buttons in the panel start DownloadListInner, passing the
 * region id and a type string. The types are "10", "0", "2" and "1", the same ntype codes that
 * DownloadDoneAdapter labels panorama, images, audio and films. The panorama button is shown only
 * for regions whose published field is 1.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.DownloadListInner;
import ir.obvevik.rahian.object.ManateghObject;

import java.util.List;

public class DownloadGroupAdapter extends ArrayAdapter<ManateghObject> {
	Context mContext;
	int layoutResourceId;
	List<ManateghObject> data = null;
	Typeface custom_font;

	public DownloadGroupAdapter(Context mContext, int layoutResourceId,
			List<ManateghObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// mContext must be an Activity for the inflater; it is also used to start
			// DownloadListInner from the click listeners.
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		// Declared final because every click listener below captures it to read the region id.
		final ManateghObject objectItem = data.get(position);

		TextView text = (TextView) row.findViewById(R.id.textView1);
		final ImageView imageView_icon = (ImageView) row
				.findViewById(R.id.imageView2);

		text.setText(objectItem.atitle);
		final RelativeLayout RelativeLayout_btn = (RelativeLayout) row
				.findViewById(R.id.relativeLayout_btn);
		final RelativeLayout RelativeLayout_down = (RelativeLayout) row
				.findViewById(R.id.RelativeLayout_down);
		// Every bind resets the row to collapsed, arrow included, so expansion is not kept per
		// position and is lost on scroll.
		RelativeLayout_down.setVisibility(View.GONE);
		imageView_icon.setImageResource(R.drawable.feleshleft2);
		// The button's tag holds the expanded state as a Boolean, and the click listener reads and
		// flips it. Setting it on each bind keeps the tag in step with the collapsed state set
		// just above.
		RelativeLayout_btn.setTag(new Boolean(false));
		// A new listener replaces the old one on each bind, so a recycled row always toggles its
		// own panel and arrow.
		RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean t = (Boolean) RelativeLayout_btn.getTag();
				if (t == false) {
					RelativeLayout_btn.setTag(new Boolean(true));
					RelativeLayout_down.setVisibility(View.VISIBLE);
					imageView_icon.setImageResource(R.drawable.feleshdown2);
				} else {
					RelativeLayout_btn.setTag(new Boolean(false));
					RelativeLayout_down.setVisibility(View.GONE);
					imageView_icon.setImageResource(R.drawable.feleshleft2);
				}

			}
		});

		MyApp.Log("published", ":"+objectItem.published);
		RelativeLayout RelativeLayout_btn1 = (RelativeLayout) row
				.findViewById(R.id.RelativeLayout_btn1);
		
		// Visibility is set in both branches because a recycled row may carry the state left by
		// another region.
		if (objectItem.published==1) {
			RelativeLayout_btn1.setVisibility(View.VISIBLE);
			RelativeLayout_btn1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									DownloadListInner.class);
							// The id and type travel as strings, made by concatenating with the
							// empty string; for example id 12 is sent as "12".
							intent.putExtra("id", objectItem.id + "");
							intent.putExtra("type", 10 + "");
							mContext.startActivity(intent);

						}
					});
		} else {
			RelativeLayout_btn1.setVisibility(View.GONE);
		}

		RelativeLayout RelativeLayout_btn2 = (RelativeLayout) row
				.findViewById(R.id.RelativeLayout_btn2);
		RelativeLayout_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the image list (type "0") for this region.
				Intent intent = new Intent(mContext, DownloadListInner.class);
				intent.putExtra("id", objectItem.id + "");
				intent.putExtra("type", 0 + "");
				mContext.startActivity(intent);

			}
		});

		RelativeLayout RelativeLayout_btn3 = (RelativeLayout) row
				.findViewById(R.id.RelativeLayout_btn3);
		RelativeLayout_btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the audio list (type "2") for this region.
				Intent intent = new Intent(mContext, DownloadListInner.class);
				intent.putExtra("id", objectItem.id + "");
				intent.putExtra("type", 2 + "");
				mContext.startActivity(intent);

			}
		});

		RelativeLayout RelativeLayout_btn4 = (RelativeLayout) row
				.findViewById(R.id.RelativeLayout_btn4);
		RelativeLayout_btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the film list (type "1") for this region.
				Intent intent = new Intent(mContext, DownloadListInner.class);
				intent.putExtra("id", objectItem.id + "");
				intent.putExtra("type", 1 + "");
				mContext.startActivity(intent);

			}
		});

		return row;
	}

}
