/* Stand-in for the zoomable image view library (com.theappguruz.imagezoom): a plain ImageView, no zoom. */
package com.theappguruz.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
		setImageBitmap(bitmap);
	}
}
