/*
 * Groups three String fields with a Google Maps Polyline and LatLng. It holds references only and
 * draws nothing.
 */
package ir.obvevik.rahian.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

public class RouteObject {
	public String html_instructions;
	public Polyline line;
	public LatLng start_location;
	public String duration;
	public String distance;
}
