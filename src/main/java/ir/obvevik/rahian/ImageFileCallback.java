/*
 * Handles a finished image file download for a zoomable image view. On success it records the
 * file's name and size in the database, decodes the whole file into a bitmap, and posts the bitmap
 * to the view. A missing file is only logged; a failed download does nothing.
 */
package ir.obvevik.rahian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.koushikdutta.async.future.FutureCallback;
import com.theappguruz.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class ImageFileCallback implements FutureCallback<File> {
    private final ImageViewTouch imageView;

    ImageFileCallback(ImageViewTouch imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onCompleted(Exception e, File file) {
        if (e == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                MyApp.db.UpdateDownload(file.getName(), file.length());
                final Bitmap myBitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                // View.post sets the bitmap on the UI thread, where view changes must happen.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmapReset(myBitmap, 0, true);
                    }
                });
            } catch (FileNotFoundException ex) {
                MyApp.Log("ddddeee", ex.toString());
            }
        }
    }
}
