/*
 * Lists ArticleObject entries with a title and a date, and opens the Article screen for the tapped
 * one. getView fills the row from the list given to the constructor. The click handler sends the
 * item's id as a string extra named "id".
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
import ir.obvevik.rahian.fragment.Article;
import ir.obvevik.rahian.object.ArticleObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class ArticleAdapter extends ArrayAdapter<ArticleObject> {
	Context mContext;
	int layoutResourceId;
	List<ArticleObject> data = null;

	public ArticleAdapter(Context context, int layoutResourceId, List<ArticleObject> objects) {
		super(context, layoutResourceId, objects);		
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}	
		TextView title = (TextView)convertView.findViewById(R.id.textView2);
		TextView cdate = (TextView)convertView.findViewById(R.id.textView1);
		RelativeLayout relativeLayout_btn = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_btn);

		
		final ArticleObject objectItem = data.get(position);
		// Concatenating with "" turns any value into text, and a null field shows as "null".
		title.setText(""+objectItem.title);
		// The date is converted to a string the same way and passed through
		// FormatHelper.toPersianNumber.
		cdate.setText(FormatHelper.toPersianNumber(""+objectItem.cdate));
		
		relativeLayout_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Article.class);
				// The id travels as a String, so the receiving screen must read it with
				// getStringExtra, not as a number.
				intent.putExtra("id",""+objectItem.id);
				mContext.startActivity(intent);	
			}
			
		});

		return convertView;
	}

    @Override
    public ArticleObject getItem(int position) {
        return data.get(position);
    }
}
