/*
 * Binds a list of CommentObject entries into list rows that show each entry's name, age, city,
 * comment text, send date and a remote image. The constructor builds image display options and
 * initializes the ImageLoader singleton with them, so every later displayImage call in getView
 * uses disk and memory caching with exact scaling. Each row has a header area that opens and
 * closes a lower section, keeping the open state in the header view's tag. A share button sends
 * the entry as plain text through an app chooser.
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

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.CommentObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<CommentObject> {

    Context mContext;
    int layoutResourceId;
    /**
     * Backing list that getView reads by position, so every position the list view asks for must
     * be in range of this list.
     */
    List<CommentObject> data = null;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    Typeface custom_font;
    public CommentAdapter(Context mContext, int layoutResourceId,List<CommentObject> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId=layoutResourceId;
        this.mContext = mContext;
        this.data=data;
        // resetViewBeforeLoading clears the ImageView before each load, so a recycled row does not
        // keep showing the previous row's picture while the new one arrives.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();
        // Five loader threads at maximum priority, a weak-reference memory cache, and only one
        // cached size per image in memory; the options built above become the defaults for every
        // display call.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.MAX_PRIORITY)
                .threadPoolSize(5)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this configuration applies to every caller
        // that later uses getInstance.
        imageLoader.init(config);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when the list view offers no recycled row; a reused row keeps its old text
        // and listeners until they are overwritten below. mContext must be an Activity, or the
        // cast throws ClassCastException.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        final CommentObject objectItem = data.get(position);
        final TextView MyTextView02=(TextView)row.findViewById(R.id.MyTextView02);
        MyTextView02.setText(objectItem.name);

        final TextView MyTextView03=(TextView)row.findViewById(R.id.MyTextView03);
        // The age is converted to Persian digits and wrapped in a fixed prefix and suffix label.
        MyTextView03.setText("سن: "+ FormatHelper.toPersianNumber(objectItem.age)+" ساله");




        final TextView MyTextView04=(TextView)row.findViewById(R.id.MyTextView04);
        MyTextView04.setText(objectItem.city);


            final TextView textView2=(TextView)row.findViewById(R.id.textView2);
            textView2.setText(objectItem.comment);

        final TextView MyTextView01=(TextView)row.findViewById(R.id.MyTextView01);
        MyTextView01.setText("تاریخ ارسال: "+ FormatHelper.toPersianNumber(objectItem.cdate));

        final ImageView pic=(ImageView)row.findViewById(R.id.imageView1);
        // The URL joins MyApp.Base_url, a fixed path and the entry's cid; for cid 42 the requested
        // file is t42.jpg.
        imageLoader.displayImage(MyApp.Base_url+"components/com_rahian/images/t"+objectItem.cid+".jpg", pic);

        final RelativeLayout relativeLayout_btn = (RelativeLayout)row.findViewById(R.id.relativeLayout_btn);

        final RelativeLayout RelativeLayout_down = (RelativeLayout)row.findViewById(R.id.RelativeLayout_down);
        // Every bind collapses the row and sets the tag to false, because a recycled row may
        // arrive expanded; the click listener unboxes this tag, so it must be set before any
        // click.
        RelativeLayout_down.setVisibility(View.GONE);
        relativeLayout_btn.setTag(false);
        relativeLayout_btn.setOnClickListener(new View.OnClickListener() {



            public void onClick(View arg0) {
                // A false tag means collapsed: a click shows the lower section and stores true,
                // and the next click hides it and stores false.
                final boolean b= (Boolean) relativeLayout_btn.getTag();
                if (!b) {

                    relativeLayout_btn.setTag(true);
                    RelativeLayout_down.setVisibility(View.VISIBLE);

                } else {

                    relativeLayout_btn.setTag(false);
                    RelativeLayout_down.setVisibility(View.GONE);
                }



            }
        });
        ImageButton share = (ImageButton) row.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The shared text is built from sname, name, age, city and comment; here the age
                // keeps its plain digits, unlike the label in the row.
                String shareBody ="«دل نوشته ای با "+objectItem.sname+"»\n"+objectItem.name+"؛ "+objectItem.age+" ساله؛ "+objectItem.city+"\n\n"+objectItem.comment;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // getContext returns the context given to the constructor; createChooser lets the
                // user pick the receiving app.
                getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }});

        return row;
    }

}
