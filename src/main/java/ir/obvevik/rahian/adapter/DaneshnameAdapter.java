/*
 * Binds DaneshnamehObject entries into expandable list rows that show a title, a category title
 * and a body text. A header area toggles the lower section's visibility and swaps an arrow icon
 * between a left-pointing and a downward drawable, keeping the open state in the header view's
 * tag. A share button sends the title, text and category, plus a fixed source line, as plain text
 * through an app chooser.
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
import ir.obvevik.rahian.object.DaneshnamehObject;

import java.util.List;

public class DaneshnameAdapter  extends ArrayAdapter<DaneshnamehObject> {

    Context mContext;
    int layoutResourceId;
    /**
     * Backing list that getView reads by position.
     */
    List<DaneshnamehObject> data = null;
    Typeface custom_font;
    public DaneshnameAdapter(Context mContext, int layoutResourceId,List<DaneshnamehObject> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId=layoutResourceId;
        this.mContext = mContext;
        this.data=data;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is supplied; mContext has to be an Activity for the
        // inflater cast to succeed.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        // The arrow icon is looked up here so the click listener can change it together with the
        // lower section.
        final ImageView imageView_icon = (ImageView)row.findViewById(R.id.imageView2);
        final DaneshnamehObject objectItem = data.get(position);
        final TextView textView10=(TextView)row.findViewById(R.id.textView10);
        textView10.setText(objectItem.title);
        final TextView textView20=(TextView)row.findViewById(R.id.textView20);
        textView20.setText(objectItem.ctitle);
        final TextView textView2=(TextView)row.findViewById(R.id.textView2);
        textView2.setText(objectItem.text);
        final RelativeLayout relativeLayout_btn = (RelativeLayout)row.findViewById(R.id.relativeLayout_btn);

        final RelativeLayout RelativeLayout_down = (RelativeLayout)row.findViewById(R.id.RelativeLayout_down);
        // Each bind resets the row to collapsed, arrow included, with a tag of false. The listener
        // unboxes this Boolean, so the tag must be set before any click.
        RelativeLayout_down.setVisibility(View.GONE);
        imageView_icon.setImageResource(R.drawable.feleshleft2);
        relativeLayout_btn.setTag(false);
        relativeLayout_btn.setOnClickListener(new View.OnClickListener() {



            public void onClick(View arg0) {
                // Reads the state stored at bind time: false opens the section and shows the down
                // arrow, true closes it and restores the left arrow. Two clicks after a fresh bind
                // go false, true, false, ending collapsed.
                final boolean b= (Boolean) relativeLayout_btn.getTag();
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
        ImageButton share = (ImageButton) row.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The share text puts the title in guillemets, then the body, then the category
                // and a fixed source label on their own lines.
                String shareBody ="«"+objectItem.title+"»:\n"+objectItem.text+"\n\nدسته بندی: "+objectItem.ctitle+"\nمنبع: دانشنامه دفاع مقدس؛ اپلیکیشن همراه مُلک آسمان";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // getContext is the constructor's context, and the chooser lets the user pick the
                // receiving app.
                getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }});

        return row;
    }

}
