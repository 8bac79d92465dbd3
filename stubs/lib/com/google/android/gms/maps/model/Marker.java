/* Stand-in for Google Maps (com.google.android.gms.maps), which can't be had here: it keeps what it is given and draws a plain placeholder. */
package com.google.android.gms.maps.model;

public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void remove() {
	}
}
