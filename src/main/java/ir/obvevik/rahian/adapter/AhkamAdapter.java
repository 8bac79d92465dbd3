/*
 * Binds each AhkamObject to a list row showing its title, its answer text and the name that
 * MyApp.db.getMarajeByID returns for its mid. A tap on the row's button area shows or hides the
 * lower panel and swaps the arrow image, and the view tag of that area holds the expanded flag.
 * The share button sends the title, the answer when there is one, and the looked-up name through a
 * text/plain chooser. Rows are reused through a ViewHolder kept in the row's tag, and every bind
 * resets the row's state and listeners.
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

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.AhkamObject;

import java.util.List;

public class AhkamAdapter extends ArrayAdapter<AhkamObject> {

	/**
	 * Cast to Activity in getView to reach its inflater, so the adapter must be built with an
	 * Activity context.
	 */
	Context mContext;
	int layoutResourceId;
	List<AhkamObject> data = null;
	Typeface custom_font;

	public AhkamAdapter(Context context, int layoutResourceId,
			List<AhkamObject> objects) {
		super(context, layoutResourceId, objects);
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		ViewHolder holder;
		// A recycled row brings its holder back from the tag, so findViewById runs once per
		// inflated row, not once per bind.
		if (row == null) {
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();

			holder.title = (TextView) row.findViewById(R.id.textView3);
			holder.des = (TextView) row.findViewById(R.id.textView2);
			holder.RelativeLayout_btn = (RelativeLayout) row
					.findViewById(R.id.relativeLayout_btn);
			holder.RelativeLayout_down = (RelativeLayout) row
					.findViewById(R.id.RelativeLayout_down);
			holder.share = (ImageButton) row.findViewById(R.id.share);
			holder.marja = (TextView) row.findViewById(R.id.textView8);
			holder.imageView_icon = (ImageView) row.findViewById(R.id.imageView2);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		final AhkamObject objectItem = data.get(position);

		holder.title.setText(objectItem.title);

		holder.des.setText(objectItem.des);

		// Looked up again on every bind and kept final, so the share listener below sends the same
		// name the row shows.
		final String marja = MyApp.db.getMarajeByID(objectItem.mid);
		holder.marja.setText(marja);

		// Every bind starts collapsed, so a panel opened before the row scrolled away is closed,
		// and its arrow turned back, when the row is reused.
		holder.RelativeLayout_down.setVisibility(View.GONE);
		holder.imageView_icon.setImageResource(R.drawable.feleshleft2);
		holder.RelativeLayout_btn.setTag(false);

		// The tag holds whether the answer panel is expanded
		holder.RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				boolean b= (Boolean) holder.RelativeLayout_btn.getTag();
				if(!b){
					holder.RelativeLayout_btn.setTag(true);
					holder.RelativeLayout_down.setVisibility(View.VISIBLE);
					holder.imageView_icon.setImageResource(R.drawable.feleshdown2);
				}else{
					holder.RelativeLayout_btn.setTag(false);
					holder.RelativeLayout_down.setVisibility(View.GONE);
					holder.imageView_icon.setImageResource(R.drawable.feleshleft2);
				}
			}

		});

		holder.share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Built at click time from the item captured on this bind; when des is empty the
				// text holds only the question part and the name line.
				String shareBody = "مسئله شرعی : \n" + objectItem.title
						+ "\n\n";
				if (objectItem.des.length() > 0) {
					shareBody += "پاسخ : \n" + objectItem.des + "\n\n";
				}
				shareBody += "مرجع تقلید : " + marja;
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

				// Goes through getContext(), the context handed to the super constructor, which is
				// the same one held in mContext.
				getContext().startActivity(
						Intent.createChooser(sharingIntent, "Share via"));

			}

		});

		return row;
	}

	/**
	 * Caches the row's child views so a recycled row needs no lookups; one instance lives in the
	 * tag of each inflated row.
	 */
	private class ViewHolder {
		TextView title;
		TextView des;
		TextView marja;
		RelativeLayout RelativeLayout_btn;
		RelativeLayout RelativeLayout_down;
		ImageButton share;
		ImageView imageView_icon;
	}
}
