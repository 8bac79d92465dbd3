/* Stand-in for Google Maps (com.google.android.gms.maps), which can't be had here: it keeps what it is given and draws a plain placeholder. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {
	private LatLng target;

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options);
	}

	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline(options.getPoints());
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
	}
}
