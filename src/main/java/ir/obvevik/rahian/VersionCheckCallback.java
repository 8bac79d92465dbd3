/*
 * Handles the server's version reply. The body is parsed as an int, stored as the last known
 * version, and compared with MyApp.vers. When newer, an APK named with that version in SavePath is
 * reused if present, otherwise downloaded there first. The APK is then copied into the app's files
 * directory, a notification is shown, and the package installer is opened on the copy. Downloads
 * under 1 MiB are deleted instead of installed.
 */
package ir.obvevik.rahian;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class VersionCheckCallback implements FutureCallback<String> {
    @Override
    public void onCompleted(Exception e, String sv) {
        if (e == null) {
            try {
                // A non-numeric body, such as "12\n", makes parseInt throw; the outer catch logs
                // it and nothing else happens.
                int v = Integer.parseInt(sv);
                // The server version is stored before the comparison, so it is kept even when no
                // update follows.
                MyApp.db.SetLastVer(v);
                MyApp.Log("vvvvvvvvvvvvvv", ":" + v);
                // Example: with vers 12 and a reply of "13", the code looks for the APK ending in
                // "13.apk" in SavePath.
                if (v > MyApp.vers) {
                    MyApp.Log("vvvvvvvvvvvvvv", ":check");
                    File file = new File(MyApp.SavePath + "molkeaseman" + v + ".apk");
                    // A download finished by an earlier check is reused instead of being fetched
                    // again.
                    if (file.exists()) {
                        MyApp.Log("vvvvvvvvvvvvvv", ":check2");
                        String tempfile = "molkeaseman.apk";
                        // world readable, so the installer can open the copy
                        try (FileInputStream inStream = new FileInputStream(file);
                                FileOutputStream fos = MyApp.context.openFileOutput(tempfile, Context.MODE_WORLD_READABLE)) {
                            // The copy uses 1 KB chunks; read returns -1 at the end of the file,
                            // which ends the loop.
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = inStream.read(buffer)) > 0) {
                                fos.write(buffer, 0, length);
                            }
                        } catch (FileNotFoundException ex) {
                            MyApp.Log("p err", ex.toString());
                            // Returning on a copy failure skips the notification and the
                            // installer.
                            return;
                        } catch (Exception ex) {
                            MyApp.Log("p err2", ex.toString());
                            return;
                        }
                        MyApp.Log("vvvvvvvvvvvvvv", ":check3");
                        MyApp.MakeNotification("", "نسخه جدید ملک آسمان آماده نصب است", "هم اکنون برنامه خود را بروزرسانی نمایید");

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The intent points at the copy in getFilesDir, which openFileOutput just
                        // wrote, not at the SavePath file.
                        intent.setDataAndType(Uri.fromFile(new File(MyApp.context.getFilesDir().getAbsolutePath() + "/molkeaseman.apk")), "application/vnd.android.package-archive");
                        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on a
                        // non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.context.startActivity(intent);
                    } else {
                        MyApp.Log("vvvvvvvvvvvvvv", ":download");
                        // The APK is written straight to the SavePath file checked above, so a
                        // later check finds it and skips the download.
                        Ion.with(MyApp.context).load(MyApp.Base_url + "molkeaseman" + v + ".apk").noCache().progress(new ProgressCallback() {
                            @Override
                            public void onProgress(long downloaded, long total) {
                                MyApp.Log("downloaded", downloaded + "/" + total);
                            }
                        }).write(file).setCallback(new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File file) {
                                if (e == null) {
                                    // Files under 1048576 bytes (1 MiB) are deleted, so the next
                                    // check downloads them again.
                                    if (file.length() < 1048576) {
                                        file.delete();
                                        MyApp.Log("delete", "delete");
                                    } else {
                                        MyApp.db.GetLastVer();
                                        MyApp.Log("vvvvvvvvvvvvvv", ":check2");
                                        String tempfile = "molkeaseman.apk";
                                        // From here the cached-file branch is repeated: copy to
                                        // files directory, notify, open the installer.
                                        try (FileInputStream inStream = new FileInputStream(file);
                                                FileOutputStream fos = MyApp.context.openFileOutput(tempfile, Context.MODE_WORLD_READABLE)) {
                                            byte[] buffer = new byte[1024];
                                            int length;
                                            while ((length = inStream.read(buffer)) > 0) {
                                                fos.write(buffer, 0, length);
                                            }
                                        } catch (FileNotFoundException ex) {
                                            MyApp.Log("p err", ex.toString());
                                            return;
                                        } catch (Exception ex) {
                                            MyApp.Log("p err2", ex.toString());
                                            return;
                                        }
                                        MyApp.Log("vvvvvvvvvvvvvv", ":check3");
                                        MyApp.MakeNotification("", "نسخه جدید ملک آسمان آماده نصب است", "هم اکنون برنامه خود را بروزرسانی نمایید");

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(new File(MyApp.context.getFilesDir().getAbsolutePath() + "/molkeaseman.apk")), "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MyApp.context.startActivity(intent);
                                    }
                                } else {
                                    // A failed APK download is only logged; the next version check
                                    // tries again.
                                    MyApp.Log("Error/Non-Error99999999999: ", "Error?: " + e);
                                }
                            }
                        });
                    }
                }
            } catch (Exception ee) {
                MyApp.Log("CheckNewVer-Error2: ", "Error?: " + ee);
            }
        } else {
            // A failed version request is only logged, and no version is stored.
            MyApp.Log("CheckNewVer-Error: ", "Error?: " + e);
        }
    }
}
