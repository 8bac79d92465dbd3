/*
 * Hides the progress-bar layout of the view object given at construction by setting it to
 * View.GONE when run.
 */
package ir.obvevik.rahian;

import android.view.View;

import ir.obvevik.rahian.tools.DownloadViewObject;

class HideProgressTask implements Runnable {
    private final DownloadViewObject tmp;

    HideProgressTask(DownloadViewObject tmp) {
        this.tmp = tmp;
    }

    @Override
    public void run() {
        tmp.RelativeLayoutprogressBar1.setVisibility(View.GONE);
    }
}
