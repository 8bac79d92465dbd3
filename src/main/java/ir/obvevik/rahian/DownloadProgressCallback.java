/*
 * Shows the byte progress of one download on every view object attached to it. Each progress event
 * walks download.downloadViewObject and posts one update per widget to the UI thread. Views with
 * type 0 get a megabyte counter, a total size and a progress bar; other types get only a percent
 * text. A view whose update cannot be posted is dropped from the list.
 */
package ir.obvevik.rahian;

import com.koushikdutta.ion.ProgressCallback;

import ir.obvevik.rahian.tools.Download;
import ir.obvevik.rahian.tools.DownloadViewObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.util.Locale;

class DownloadProgressCallback implements ProgressCallback {
    private final Download download;

    DownloadProgressCallback(Download download) {
        this.download = download;
    }

    @Override
    public void onProgress(final long downloaded, final long total) {
        // The list is read by index on every event, so views added between events are picked up on
        // the next one.
        for (int i = 0; i < download.downloadViewObject.size(); i++) {
            try {
                final DownloadViewObject tmp = download.downloadViewObject.get(i);
                try {
                    // View.post runs the update on the UI thread, where view changes must happen.
                    tmp.textView_now.post(new Runnable() { //now
                        @Override
                        public void run() {
                            // Example: 5,242,880 of 10,485,760 bytes gives 50 percent and 5.00 mb;
                            // float division does not throw when total is 0.
                            float persent = (float) downloaded;
                            persent = persent / (float) total * 100;
                            float download = (float) downloaded;
                            download = download / 1024 / 1024;
                            // Type 0 shows megabytes with two decimals; any other type shows a
                            // whole-number percent, truncated by the int cast.
                            if (tmp.type == 0) {
                                tmp.textView_now.setText(FormatHelper.toPersianNumber(String.format(Locale.ENGLISH, "%.2f", download) + " mb"));
                            } else {
                                tmp.textView_now.setText(FormatHelper.toPersianNumber("%" + (int) persent));
                            }
                        }
                    });
                } catch (Exception ex) {
                    // If posting throws, the view object is removed so later events no longer
                    // target it.
                    MyApp.Log("del downloadViewObject ", download.title + ":" + ex.toString());
                    download.downloadViewObject.remove(i);
                }
                // Only type 0 views show the total size and move the progress bar; other types
                // skip both runnables' updates.
                tmp.textView_total.post(new Runnable() { //total
                    @Override
                    public void run() {
                        if (tmp.type == 0) {
                            float download = (float) total;
                            download = download / 1024 / 1024;
                            tmp.textView_total.setText(FormatHelper.toPersianNumber(String.format(Locale.ENGLISH, "%.2f", download) + " mb"));
                        }
                    }
                });
                tmp.progressBar.post(new Runnable() { //progress
                    @Override
                    public void run() {
                        float persent = (float) downloaded;
                        persent = persent / (float) total * 100;
                        if (tmp.type == 0) {
                            tmp.progressBar.setProgress((int) persent);
                        }
                    }
                });
            } catch (Exception ex) {
                MyApp.Log("onProgress ERROR ", download.title + ":" + ex.toString());
            }
        }
    }
}
