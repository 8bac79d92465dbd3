/* Stand-in for Google Maps (com.google.android.gms.maps), which can't be had here: it keeps what it is given and draws a plain placeholder. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
	private final List<Polyline> polylines;
	private final List<LatLng> points;

	/** A line on the map whose list of lines is given. */
	public Polyline(List<Polyline> polylines, List<LatLng> points) {
		this.polylines = polylines;
		this.points = points;
	}

	public void remove() {
		polylines.remove(this);
	}
}
