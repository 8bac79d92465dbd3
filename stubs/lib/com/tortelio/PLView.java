/*
 * Stand-in for the panorama renderer library (com.tortelio), which can't be had here. There is no
 * OpenGL: the loaded panorama's image is shown flat in a plain ImageView.
 */
package com.tortelio;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tortelio.loaders.PLILoader;
import com.tortelio.loaders.PLJSONLoader;
import com.tortelio.transitions.PLITransition;

public class PLView extends Activity implements PLIView {
	private PLViewListener listener;
	private ImageView panoramaView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panoramaView = new ImageView(this);
		setContentView(onContentViewCreated(panoramaView));
	}

	protected View onContentViewCreated(View contentView) {
		return contentView;
	}

	public void setListener(PLViewListener listener) {
		this.listener = listener;
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * Ignores cleanImageCache and the transition, which the library's PLView applies; a loader
	 * other than PLJSONLoader fails the cast and reaches onDidErrorLoader.
	 */
	public void load(PLILoader loader, boolean cleanImageCache, PLITransition transition) {
		if (listener != null) {
			listener.onDidBeginLoader(this, loader);
		}
		try {
			String image = ((PLJSONLoader) loader).imageFile().getAbsolutePath();
			panoramaView.setImageBitmap(BitmapFactory.decodeFile(image));
			if (listener != null) {
				listener.onDidCompleteLoader(this, loader);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onDidErrorLoader(this, loader, e.toString());
			}
		}
	}
}
