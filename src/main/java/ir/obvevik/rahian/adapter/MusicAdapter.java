/*
 * Fills each row of an audio list with a title and one combined time-and-size line, and opens the
 * Music player or the download screen on tap. No thumbnails are loaded. Download state is shown as
 * in the media adapters: a missing local file that MyApp still lists gets the progress overlay,
 * and taps act only while that overlay is hidden.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.MediaDownload;
import ir.obvevik.rahian.fragment.Music;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.io.File;
import java.util.List;

public class MusicAdapter extends ArrayAdapter<MediaObject> {

	public View convertview;
	Context mContext;
	int layoutResourceId;
	List<MediaObject> data = null;
	Typeface custom_font;

	public MusicAdapter(Context mContext, int layoutResourceId,
			List<MediaObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
		}

		final MediaObject objectItem = data.get(position);

		final TextView TextView02 = (TextView) convertView
				.findViewById(R.id.TextView02);
		TextView02.setText( objectItem.title);
		
		final TextView TextView01 = (TextView) convertView
				.findViewById(R.id.TextView01);
		// Time and size share one text view, with labels held as Unicode escapes. The whole string
		// passes through FormatHelper.toPersianNumber before display.
		TextView01.setText( FormatHelper.toPersianNumber("\u0632\u0645\u0627\u0646 : "+objectItem.time + " \u062f\u0642\u06cc\u0642\u0647      \u062d\u062c\u0645 : "+objectItem.size + " \u0645\u06af\u0627\u0628\u0627\u06cc\u062a"));
		
		
		final RelativeLayout RelativeLayoutprogressBar1 = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayoutprogressBar1);
		final TextView textView_bar = (TextView) convertView
				.findViewById(R.id.textView_bar);
		
		
		// Reset first so a recycled row does not keep another item's overlay.
		RelativeLayoutprogressBar1.setVisibility(View.GONE);
		// For ntype 2, id 5 and link "a.mp3", the name is SavePath + "2_5.mp3". The click handler
		// must rebuild the same name.
		final File file = new File(MyApp.SavePath + objectItem.ntype + "_"
				+ objectItem.id
				+ "."
				+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
		if (!file.exists()) {
			// Shows and registers the overlay only for a missing file that MyApp still lists for
			// download.
			if (MyApp.CheckFroDownloadList(objectItem.id, objectItem.ntype)) {
				RelativeLayoutprogressBar1.setVisibility(View.VISIBLE);
				textView_bar.setVisibility(View.VISIBLE);
				textView_bar.setText("");
				MyApp.AddProgressBarToDownload(objectItem.id, objectItem.ntype, 1, RelativeLayoutprogressBar1, textView_bar,  null,null);
				
			}
		}
		
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing while a tracked download's overlay is visible.
				if (RelativeLayoutprogressBar1.getVisibility() == View.GONE) {
					RelativeLayoutprogressBar1.setVisibility(View.GONE);
					final File file = new File(MyApp.SavePath + objectItem.ntype + "_"
							+ objectItem.id
							+ "."
							+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
					// Both branches send the id and the region title looked up by cid, and only
					// the target screen differs. A cid with no region row makes either branch
					// throw at get(0).
					if (file.exists()) {
						Intent intent = new Intent(mContext, Music.class);
						intent.putExtra("id", ""+objectItem.id);
						List<ManateghObject> items = MyApp.db
								.getManategh(" WHERE id=" + objectItem.cid);
						// item is the region row, not the media item.
						ManateghObject item = items.get(0);
						intent.putExtra("title", ""+item.atitle);
						mContext.startActivity(intent);

					} else {
						Intent intent = new Intent(mContext, MediaDownload.class);
						intent.putExtra("id", ""+objectItem.id);
						List<ManateghObject> items = MyApp.db
								.getManategh(" WHERE id=" + objectItem.cid);
						ManateghObject item = items.get(0);
						intent.putExtra("title", ""+item.atitle);
						mContext.startActivity(intent);

					}

				}
			}

		});

		return convertView;
	}

}
