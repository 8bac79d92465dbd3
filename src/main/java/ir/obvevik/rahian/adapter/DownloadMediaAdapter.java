/*
 * Binds the media items of one group, showing a type label or the item's title, the group title,
 * the size, and a download button. The button is hidden when an entry in donelist has the same id.
 * A click builds a DownloadTableObject, stores it with MyApp.db.InsDownload and queues the file
 * through MyApp.AddToQDownloadFile, and for panoramas it also queues a sound file for the region.
 * The constructor initialises the same ImageLoader singleton with the same settings as
 * DownloadDoneAdapter.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MediaObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.List;

public class DownloadMediaAdapter extends ArrayAdapter<MediaObject> {
	Context mContext;
	int layoutResourceId;
	List<MediaObject> data = null;
	Typeface custom_font;
	String title;
	DisplayImageOptions options;
	 ImageLoader imageLoader;
	List<DownloadTableObject> donelist;

	public DownloadMediaAdapter(Context mContext, int layoutResourceId,
			List<MediaObject> data, String title, List<DownloadTableObject> donelist) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
		this.title = title;
		this.donelist=donelist;
		
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.MAX_PRIORITY).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// The context must be an Activity for the inflater to be obtained.
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		final MediaObject objectItem = data.get(position);

		TextView text = (TextView) row.findViewById(R.id.textView1);
		// The type label set here is a fallback that the title block below overwrites. Types other
		// than 0, 1, 2 and 10 get no label and no thumbnail.
		if (objectItem.ntype == 0) {
			text.setText("تصاویر");
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/mt" + objectItem.id
					+ ".jpg", (ImageView) row.findViewById(R.id.imageView1));
		}

		if (objectItem.ntype == 1) {
			text.setText("فیلم");
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/mt" + objectItem.id
					+ ".jpg", (ImageView) row.findViewById(R.id.imageView1));			
		}

		if (objectItem.ntype == 2) {
			text.setText("صوت");
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/mt" + objectItem.id
					+ ".jpg", (ImageView) row.findViewById(R.id.imageView1));			
		}

		if (objectItem.ntype == 10) {
			text.setText("پانوراما");
			imageLoader.displayImage(MyApp.Base_url
					+ "components/com_rahian/images/t" + objectItem.id
					+ ".jpg", (ImageView) row.findViewById(R.id.imageView1));
		}
		
		
		
		// An empty title shows the group title instead. A null title throws inside equals, is
		// logged, and leaves the type label in place.
		try {
			if(!objectItem.title.equals(""))
				text.setText(objectItem.title);
			else
				text.setText(title);
		} catch (Exception e) {
			MyApp.Log("error DownloadMediaAdapter", e.toString());
		}
		
		
		TextView text2 = (TextView) row.findViewById(R.id.textView2);
		text2.setText(title);
		
		TextView text3 = (TextView) row.findViewById(R.id.textView_size);		
		// The size is shown as stored, with no conversion, followed by the unit word, and the
		// whole string goes through FormatHelper.toPersianNumber.
		text3.setText(FormatHelper.toPersianNumber(objectItem.size + "مگابایت" ));
		
		// hide the download button if this item is already in the download list
		boolean show_btn=true;
		// The match uses id alone, not ntype. Setting i to the list size ends the loop at the
		// first match; for example, with donelist ids 3 and 7, an item with id 7 gets no button.
		for (int i = 0; i < donelist.size(); i++) {
			DownloadTableObject o = donelist.get(i);
			if(o.id==objectItem.id){
				show_btn=false;
				i=donelist.size();
			}
		}
		
		RelativeLayout RelativeLayout5 = (RelativeLayout) row
				.findViewById(R.id.RelativeLayout5);
		// The layout's visibility and listener are both reset on each bind because rows are
		// recycled.
		if(show_btn){
			RelativeLayout5.setVisibility(View.VISIBLE);
			RelativeLayout5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For images the saved file is mp<id>.jpg, which differs from the mt<id>.jpg
					// thumbnail; id 42 gives "mp42.jpg" and ".../images/mp42.jpg".
					if (objectItem.ntype == 0) {
						DownloadTableObject download = new DownloadTableObject();
						download.id = objectItem.id;
						download.filename = "mp" + objectItem.id + ".jpg";
						download.ntype = objectItem.ntype;
						download.path = MyApp.SavePath
								+ download.filename;
						download.title = objectItem.title;
						if(download.title == null || download.title.equals("")){ 
							// A missing title falls back to the region found by cid, written as
							// pretitle, a space, then title. get(0) needs that region row to
							// exist.
							List<ManateghObject> ManateghObjectList = MyApp.db.
									getManategh(" WHERE id="+objectItem.cid);
							ManateghObject mantaghe = ManateghObjectList.get(0);
							download.title = mantaghe.pretitle+" "+mantaghe.title;
						}					
						download.url =MyApp.Base_url
								+ "components/com_rahian/images/mp"
								+ objectItem.id + ".jpg";					
						// The download record is inserted before the file is queued, in every
						// branch.
						MyApp.db.InsDownload(download);

						MyApp.AddToQDownloadFile(MyApp.Base_url
								+ "components/com_rahian/images/mp"
								+ objectItem.id + ".jpg",objectItem.id,objectItem.ntype,"jpg");

					} else if (objectItem.ntype == 10) {
						
						MyApp.Log("dw", "0");
						
						DownloadTableObject download = new DownloadTableObject();
						download.id = objectItem.id;
						// The filename takes its extension from whatever follows the last '.' in
						// link; id 9 with a link ending ".zip" gives "9_0.zip". If link has no
						// '.', lastIndexOf returns -1, so the whole link becomes the suffix.
						download.filename = objectItem.id + "_0."
								+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1);
						download.ntype = objectItem.ntype;
						download.path = MyApp.SavePath
								+ download.filename;
						download.title = objectItem.title;
						download.url = objectItem.link;
						MyApp.db.InsDownload(download);

						MyApp.Log("dw", "1");
						
						// The queued URL is always archive/<id>_0.zip with extension "zip",
						// whatever the record's url holds.
						MyApp.AddToQDownloadFile(MyApp.Base_url
								+ "components/com_rahian/archive/"
								+ download.id + "_0.zip",download.id,10,"zip");

				
						MyApp.Log("dw", "2");
						// get audio music from manateq table
						List<ManateghObject> ManateghObjectList = MyApp.db
								.getManategh(" WHERE id=" + download.id);
						ManateghObject mantaghe = ManateghObjectList.get(0);

						// If mp3 > 0, the shared sound r<mp3>.mp3 is used with ntype 11; for
						// example, mp3 = 5 gives "r5.mp3". Otherwise the region's own m<id>.mp3 is
						// used with ntype 12. Either is queued only when no record with done=1
						// exists; the shared sound also not while it is already queued or running.
						if (mantaghe.mp3 > 0) {
							MyApp.Log("dw", "3");
							List<DownloadTableObject> DownloadTableObjectList = MyApp.db
									.getDownload(" WHERE ntype=11 AND done=1 AND id="
											+ mantaghe.mp3);
							if (DownloadTableObjectList.size() == 0
									&& !MyApp.CheckFroDownloadList(mantaghe.mp3, 11)) {
								
								DownloadTableObject download_mp3 = new DownloadTableObject();
								download_mp3.id = mantaghe.mp3;
								download_mp3.filename = "r"
										+ download_mp3.id + ".mp3";
								download_mp3.ntype = 11;
								download_mp3.path = MyApp.SavePath
										+ download_mp3.filename;
								download_mp3.title = mantaghe.soundtitle;
								download_mp3.url = MyApp.Base_url
										+ "components/com_rahian/mp3/"
										+ download_mp3.filename;
								
								MyApp.db.InsDownload(download_mp3);

								MyApp.AddToQDownloadFile(MyApp.Base_url
										+ "components/com_rahian/mp3/"
										+ download_mp3.filename,download_mp3.id,download_mp3.ntype,"mp3");
							}
						} else {
							MyApp.Log("dw", "4");
							List<DownloadTableObject> DownloadTableObjectList = MyApp.db
									.getDownload(" WHERE ntype=12 AND done=1 AND id="
											+ mantaghe.id);
							if (DownloadTableObjectList.size() == 0) {
								DownloadTableObject download_mp3 = new DownloadTableObject();
								download_mp3.id = mantaghe.id;
								download_mp3.filename = "m"
										+ download_mp3.id + ".mp3";
								download_mp3.ntype = 12;
								download_mp3.path = MyApp.SavePath
										+ download_mp3.filename;
								download_mp3.title = mantaghe.soundtitle;
								download_mp3.url = MyApp.Base_url
										+ "components/com_rahian/mp3/"
										+ download_mp3.filename;
								
								MyApp.db.InsDownload(download_mp3);

								MyApp.AddToQDownloadFile(MyApp.Base_url
										+ "components/com_rahian/mp3/"
										+ download_mp3.filename,download_mp3.id,download_mp3.ntype,"mp3");
							}
						}
						MyApp.Log("dw", "9");

					} else {
						DownloadTableObject download = new DownloadTableObject();
						download.id = objectItem.id;
						// Other types save as <ntype>_<id>.<ext>; ntype 1, id 5 and a link ending
						// ".mp4" give "1_5.mp4". The file is queued straight from link.
						download.filename = objectItem.ntype + "_"
								+ objectItem.id
								+ "."
								+ objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1);
						
						download.ntype = objectItem.ntype;
						download.path = MyApp.SavePath
								+ download.filename;
						download.title = objectItem.title;
						download.url = objectItem.link;
						MyApp.db.InsDownload(download);
						MyApp.AddToQDownloadFile(objectItem.link,objectItem.id,objectItem.ntype,
								objectItem.link.substring(objectItem.link.lastIndexOf('.') + 1));
						
					}					
					// Hides the button right after queueing, so this row cannot queue the item
					// again. On later binds the button's visibility again depends on donelist.
					v.setVisibility(View.GONE);
					
				}
			});
		}
		else
			RelativeLayout5.setVisibility(View.GONE);
		
		return row;
	}

	
}
