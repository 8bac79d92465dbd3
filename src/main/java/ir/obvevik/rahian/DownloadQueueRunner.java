/*
 * Runs the download queue: each run looks only at the first entry of MyApp.DownloadQList, starts
 * it with Ion if it has not started, and reschedules itself after 500 ms. While a download runs,
 * progress is posted to each attached view object. On success the file is recorded in the database
 * and moved (or unpacked) by download type, and all matching queue entries are removed with their
 * progress layouts hidden. On failure only that entry is removed. Because an entry leaves the
 * queue only in the completion callback, downloads run one at a time in list order.
 */
package ir.obvevik.rahian;

import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import ir.obvevik.rahian.tools.Download;
import ir.obvevik.rahian.tools.DownloadViewObject;
import ir.obvevik.rahian.tools.FormatHelper;

import java.io.File;
import java.util.Locale;

class DownloadQueueRunner implements Runnable {

    @Override
    public void run() {
        // Only the head is checked, so later entries wait until the current one is removed.
        if (MyApp.DownloadQList.size() > 0) {
            final Download d = MyApp.DownloadQList.get(0);
            // State 0 means not started; setting 1 before starting makes later polls skip this
            // entry while it is still at the head.
            if (d.state == 0) {

                MyApp.Log("DownloadQList S", ":" + d.title);
                d.state = 1;
                // noCache makes Ion fetch from the network each time.
                d.file = Ion.with(MyApp.context).load(d.url).noCache().progress(new ProgressCallback() {
                    @Override
                    public void onProgress(final long downloaded, final long total) {
                        MyApp.Log("Down", downloaded + "/" + total);
                        // Same per-view update as DownloadProgressCallback: type 0 views get
                        // megabytes, total and bar, others a percent text.
                        for (int i = 0; i < d.downloadViewObject.size(); i++) {
                            try {
                                final DownloadViewObject tmp = d.downloadViewObject.get(i);
                                try {
                                    tmp.textView_now.post(new Runnable() { //now
                                        @Override
                                        public void run() {
                                            float persent = (float) downloaded;
                                            persent = persent / (float) total * 100;
                                            float download = (float) downloaded;
                                            download = download / 1024 / 1024;
                                            if (tmp.type == 0) {
                                                tmp.textView_now.setText(FormatHelper.toPersianNumber(String.format(Locale.ENGLISH, "%.2f", download) + " mb"));
                                            } else {
                                                tmp.textView_now.setText(FormatHelper.toPersianNumber("%" + (int) persent));
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    MyApp.Log("del downloadViewObject ", d.title + ":" + ex.toString());
                                    // A view object whose update cannot be posted is dropped so
                                    // later events skip it.
                                    d.downloadViewObject.remove(i);
                                }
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
                                MyApp.Log("onProgress ERROR ", d.title + ":" + ex.toString());
                            }
                        }
                    }
                }).write(new File(MyApp.DownloadPath + d.type + "_" + d.id + "." + d.ext)).setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {

                        // file can be null when e is set, so its length is only read when present.
                        MyApp.Log("onCompleted ", "ok:" + (file != null ? file.length() : 0));
                        if (e == null) {
                            MyApp.Log("onCompleted ", "ok2");
                            // Type 0 is recorded and stored as "mp" + id + ".jpg" in SavePath,
                            // e.g. "mp7.jpg"; a failed database update is only logged and the move
                            // still happens.
                            if (d.type == 0) {
                                try {
                                    MyApp.db.UpdateDownload("mp" + d.id + ".jpg", file.length());
                                } catch (Exception ex1) {
                                    MyApp.Log("1UpdateDownload ERROR", ex1.toString());
                                }
                                MyApp.MoveFile(MyApp.DownloadPath + d.type + "_" + d.id + "." + d.ext, MyApp.SavePath + "mp" + d.id + ".jpg");
                            } else if (d.type == 10) {
                                // A result of exactly 1795 bytes is deleted, and is neither
                                // recorded nor unpacked.
                                if (file.length() == 1795) {
                                    file.delete();
                                } else {
                                    try {
                                        MyApp.db.UpdateDownload(d.id + "_0.zip", file.length());
                                    } catch (Exception ex1) {
                                        MyApp.Log("2UpdateDownload ERROR", ex1.toString());
                                    }
                                    // The zip is moved to catchpath first, then unpacked there
                                    // into catchpath.
                                    MyApp.MoveFile(MyApp.DownloadPath + d.type + "_" + d.id + "." + d.ext, MyApp.catchpath + d.type + "_" + d.id + "." + d.ext);
                                    MyApp.unpackZip(MyApp.catchpath, d.type + "_" + d.id + "." + d.ext, MyApp.catchpath);
                                }
                            } else if (d.type == 11 || d.type == 12) {
                                try {
                                    // Type 11 is recorded as "r" + id + ".mp3" and type 12 as "m"
                                    // + id + ".mp3" (id 42, type 12 gives "m42.mp3"), while the
                                    // file itself is moved under its type_id.ext name.
                                    MyApp.db.UpdateDownload((d.type == 11 ? "r" : "m") + d.id + ".mp3", file.length());
                                } catch (Exception ex1) {
                                    MyApp.Log("3UpdateDownload ERROR", ex1.toString());
                                }
                                MyApp.MoveFile(MyApp.DownloadPath + d.type + "_" + d.id + "." + d.ext, MyApp.SavePath + d.type + "_" + d.id + "." + d.ext);
                            } else {
                                try {
                                    // file.getName() is the temporary name, so the database name
                                    // matches the name the file is moved to.
                                    MyApp.db.UpdateDownload(file.getName(), file.length());
                                } catch (Exception ex1) {
                                    MyApp.Log("4UpdateDownload ERROR", ex1.toString());
                                }
                                MyApp.MoveFile(MyApp.DownloadPath + d.type + "_" + d.id + "." + d.ext, MyApp.SavePath + d.type + "_" + d.id + "." + d.ext);
                            }
                            // Every queue entry with the same id and type is removed, not just d,
                            // and each one's progress layout is hidden.
                            for (int i = 0; i < MyApp.DownloadQList.size(); i++) {
                                Download dl = MyApp.DownloadQList.get(i);
                                if (dl.id == d.id && dl.type == d.type) {
                                    //hide download bar
                                    for (int j = 0; j < dl.downloadViewObject.size(); j++) {
                                        try {
                                            final DownloadViewObject tmp = dl.downloadViewObject.get(j);
                                            tmp.RelativeLayoutprogressBar1.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tmp.RelativeLayoutprogressBar1.setVisibility(View.GONE);
                                                }
                                            });
                                        } catch (Exception ex) {
                                            MyApp.Log("onProgress hide", dl.title + ":" + ex.toString());
                                        }
                                    }
                                    // Removing the head lets the next poll, within about 500 ms,
                                    // start the following entry.
                                    MyApp.DownloadQList.remove(dl);//remove if done
                                }
                            }

                            MyApp.Log("onCompleted ", "END");
                        } else {
                            MyApp.Log("DW ERROR", e.toString());
                            // On failure only d is removed, and its progress views are left as
                            // they are.
                            MyApp.DownloadQList.remove(d);//remove if failed, so the next one starts
                        }
                    }
                });
            }
        }
        // Rescheduling happens on every run, whether or not a download started, so the queue is
        // polled every 500 ms.
        MyApp.mHandlerDownload.postDelayed(MyApp.taskdownload, 500);
    }
}
