/*
 * Holds a Future<File> alongside id, type, url, title, state and ext fields, plus a list of widget
 * groups. AddProgressBar packs its arguments into a new tools-package DownloadViewObject and
 * appends it.
 */
package ir.obvevik.rahian.tools;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.Future;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Download{
	public int id;
	public Future<File> file;
	public int type;
	public String url;
	public String title;
	public int state;
	public String ext;
	/**
	 * Starts empty; this class only appends to it, keeping duplicates and insertion order.
	 */
	public List<DownloadViewObject> downloadViewObject=new ArrayList<>();
	/**
	 * Each call adds one entry, so several widget sets can be attached to one Download.
	 */
	public void AddProgressBar(int ntype,RelativeLayout RelativeLayoutprogressBar1,
			TextView textView_now,TextView textView_total,ProgressBar progressBar){
		DownloadViewObject tmp=new DownloadViewObject();
		tmp.type=ntype;
		tmp.RelativeLayoutprogressBar1=RelativeLayoutprogressBar1;
		tmp.progressBar=progressBar;
		tmp.textView_now=textView_now;
		tmp.textView_total=textView_total;
		downloadViewObject.add(tmp);
	}
 
}
