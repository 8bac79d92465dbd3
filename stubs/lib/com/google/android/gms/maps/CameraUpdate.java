/* Stand-in for Google Maps (com.google.android.gms.maps), which can't be had here: it keeps what it is given and draws a plain placeholder. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}
}
