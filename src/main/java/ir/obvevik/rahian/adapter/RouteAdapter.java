/*
 * Fills one row per RouteObject with its instructions rendered from HTML, its distance and its
 * duration, reusing recycled rows; the context must be an Activity for the inflater cast.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.RouteObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

/**
 * The steps of a route: instructions, distance and duration.
 */
public class RouteAdapter extends ArrayAdapter<RouteObject> {
	Context mContext;
	int layoutResourceId;
	List<RouteObject> data = null;

	public RouteAdapter(Context mContext, int layoutResourceId,
			List<RouteObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}
		final RouteObject objectItem = data.get(position);

		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		// html_instructions carries markup, so Html.fromHtml turns its tags into styled text
		// instead of showing them raw.
		textView1.setText(Html.fromHtml(objectItem.html_instructions));

		TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
		// Distance and duration are shown as given, only passed through toPersianNumber; nothing
		// here parses or adds them up.
		textView2.setText(FormatHelper.toPersianNumber(objectItem.distance));

		TextView textView3 = (TextView) convertView.findViewById(R.id.textView3);
		textView3.setText(FormatHelper.toPersianNumber(objectItem.duration));

		return convertView;
	}

}
