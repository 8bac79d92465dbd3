/* Stand-in for Google Maps (com.google.android.gms.maps), which can't be had here: it keeps what it is given and draws a plain placeholder. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MapView extends View {
	private final GoogleMap map = new GoogleMap();

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(200, 225, 200));
	}

	public GoogleMap getMap() {
		return map;
	}
}
