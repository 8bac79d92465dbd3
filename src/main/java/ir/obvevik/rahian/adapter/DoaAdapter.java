/*
 * Binds DoaObject entries into rows with up to three parts built from the arabic, farsi and des
 * strings. Each part is hidden when its string is empty, and all shown text goes through Persian
 * digit conversion. The description's color follows the entry's ntype, and the LinearLayout_notdes
 * block is hidden when the description is the only part present.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.DoaObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class DoaAdapter extends ArrayAdapter<DoaObject> {

    Context mContext;
    int layoutResourceId;
    List<DoaObject> data = null;

    public DoaAdapter(Context mContext, int layoutResourceId,List<DoaObject> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId=layoutResourceId;
        this.mContext = mContext;
        this.data=data;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        // arabic, farsi and des are tested with equals, so each must be non-null or getView
        // throws.
        final DoaObject objectItem = data.get(position);

        final TextView textView_arabic=(TextView)row.findViewById(R.id.textView_arabic);
        if (!objectItem.arabic.equals("")){
            textView_arabic.setVisibility(View.VISIBLE);
            // Replaces Persian yeh with Arabic yeh and passes the result through
            // MyApp.stripAccents before the digit conversion.
            textView_arabic.setText(FormatHelper.toPersianNumber(MyApp.stripAccents(objectItem.arabic.replace("ی", "ي"))));
        }else{
            textView_arabic.setVisibility(View.GONE);
        }

        final TextView textView_farsi=(TextView)row.findViewById(R.id.textView_farsi);
        if (!objectItem.farsi.equals("")){
            textView_farsi.setVisibility(View.VISIBLE);
            // Concatenating with an empty string gives a String to convert.
            textView_farsi.setText(FormatHelper.toPersianNumber(""+objectItem.farsi));
        }else{
            textView_farsi.setVisibility(View.GONE);
        }

        final LinearLayout LinearLayout_notdes = (LinearLayout)row.findViewById(R.id.LinearLayout_notdes);


        final TextView textView_des=(TextView)row.findViewById(R.id.textView_des);
        if (!objectItem.des.equals("")){
            // When only the description is present, the LinearLayout_notdes block is hidden; it is
            // shown in every other case, since a recycled row may have hidden it.
            if (objectItem.farsi.equals("") && objectItem.arabic.equals("")){
                LinearLayout_notdes.setVisibility(View.GONE);
            }else{
                LinearLayout_notdes.setVisibility(View.VISIBLE);
            }
            textView_des.setVisibility(View.VISIBLE);
            // Applies the same yeh replacement as the arabic text, but without the stripAccents
            // step.
            textView_des.setText(FormatHelper.toPersianNumber(""+objectItem.des.replace("ی", "ي")));
            // ntype 0, 1 and 2 each select a fixed text color; any other value leaves the color
            // the view already had.
            if (objectItem.ntype==0) {
                textView_des.setTextColor(Color.parseColor("#000000"));
            }
            if (objectItem.ntype==1) {
                textView_des.setTextColor(Color.parseColor("#ad5d16"));
            }
            if (objectItem.ntype==2) {
                textView_des.setTextColor(Color.parseColor("#134f10"));
            }

        }else{
            // With no description, the block is shown and the description view is hidden.
            LinearLayout_notdes.setVisibility(View.VISIBLE);
            textView_des.setVisibility(View.GONE);
        }


        return row;
    }

}
