/*
 * Bundles a layout, a progress bar, two text views and an int type, holding references only.
 */
package ir.obvevik.rahian.object;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadViewObject {
	public RelativeLayout RelativeLayoutprogressBar1;
	public ProgressBar progressBar;
	public TextView textView_now;
	public TextView textView_total;
	public int type;
}
