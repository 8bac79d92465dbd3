/*
 * Renders QuestionObject rows as collapsible entries. Title and des are shown with their digits
 * converted by FormatHelper.toPersianNumber, and a lower section starts hidden. Tapping the button
 * area toggles that section and swaps the arrow icon. The open or closed state is kept as a
 * Boolean in the button's view tag.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.QuestionObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class QuestionAdapter extends ArrayAdapter<QuestionObject> {
	Context mContext;
	int layoutResourceId;
	List<QuestionObject> data = null;

	public QuestionAdapter(Context mContext, int layoutResourceId,
			List<QuestionObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are looked up again on each bind, since no holder is cached.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.textView3);
		TextView des = (TextView) convertView.findViewById(R.id.textView2);
		final ImageView imageView_icon = (ImageView) convertView.findViewById(R.id.imageView2);

		
		final RelativeLayout RelativeLayout_btn = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout_btn);
		final RelativeLayout RelativeLayout_down = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_down);
		QuestionObject objectItem = data.get(position);

		title.setText(FormatHelper.toPersianNumber(objectItem.title));
		des.setText(FormatHelper.toPersianNumber(objectItem.des));

		// The row is forced closed on every bind, because a recycled row could otherwise carry
		// over the previous question's open section; the open state is not stored on the
		// QuestionObject.
		RelativeLayout_down.setVisibility(View.GONE);
		imageView_icon.setImageResource(R.drawable.feleshleft2);
		RelativeLayout_btn.setTag(false);
		RelativeLayout_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tag was set to a Boolean just above, so this cast holds. True means open;
				// each tap flips it together with the visibility and the arrow.
				boolean b = (Boolean) RelativeLayout_btn.getTag();
				if (!b) {
					RelativeLayout_btn.setTag(true);
					RelativeLayout_down.setVisibility(View.VISIBLE);
					imageView_icon.setImageResource(R.drawable.feleshdown2);

				} else {
					RelativeLayout_btn.setTag(false);
					RelativeLayout_down.setVisibility(View.GONE);
					imageView_icon.setImageResource(R.drawable.feleshleft2);

				}

			}
		});

		return convertView;
	}

	/**
	 * Returns the element from the list kept by this adapter, by position.
	 */
	@Override
	public QuestionObject getItem(int position) {

		return data.get(position);
	}

}
