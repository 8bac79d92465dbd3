/*
 * Widget bundle that Download.AddProgressBar builds, one per call; it stores references and does
 * nothing itself.
 */
package ir.obvevik.rahian.tools;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadViewObject{
	public RelativeLayout RelativeLayoutprogressBar1;
	public ProgressBar progressBar;
	public TextView textView_now;
	public TextView textView_total;
	public int type;
}
