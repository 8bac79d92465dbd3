/*
 * Builds a MapView in code and draws place markers filtered by the types checked in
 * MyApp.MapTag_List. If the "id" extra names a region, it adds that region's marker and centres on
 * it. The search, filter and route buttons open other screens. Results from search (code 1) and
 * filter (code 2) return through onActivityResult: filter redraws the markers through refresh, and
 * search centres on the place and calls Route. Route asks the directions service asynchronously.
 * ShowRoute then fills the static MyApp.RouteList and draws each step's line, so the route
 * outlives this activity.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MapObject;
import ir.obvevik.rahian.object.RouteObject;
import ir.obvevik.rahian.object.TagObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: a marker for each place of the checked types (every place when none is checked) and
 * for the region of the optional "id" extra. A place chosen in AmakenList is centred and a route
 * to it asked for; its steps go to MyApp.RouteList, which MapRouteList lists.
 */
public class Map extends Activity {

	public GoogleMap map;
	/**
	 * Holds every marker that refresh added, so the next refresh can remove them from the map
	 * before it redraws.
	 */
	public List<Marker> markers = new ArrayList<Marker>();
	/** The region of the "id" extra, or null. */
	public LatLng region;
	/**
	 * This is the region marker's title, set together with region.
	 */
	private String regionTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_map);

		MapView mapView = new MapView(this);
		((FrameLayout) findViewById(R.id.map_container)).addView(mapView);
		map = mapView.getMap();

		// The "id" extra comes only from Panorama; the menu opens the map without it.
		try {
			// A missing extra makes parseInt throw, and a region id with no row makes get(0)
			// throw. Either way the catch only logs, region stays null, and there is no region
			// marker and no route fallback.
			int id = Integer.parseInt(getIntent().getStringExtra("id"));
			ManateghObject m = MyApp.db.getManategh(" WHERE id=" + id).get(0);
			region = LatLngOf(m.mpos);
			regionTitle = m.title;
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(region, 12));
		} catch (Exception e) {
			MyApp.Log("map id", e.toString());
		}

		MyApp.MapTag_List.clear();
		// refresh builds its filter from this list, so it must be reloaded before the refresh call
		// at the end of onCreate.
		MyApp.MapTag_List = MyApp.db.getMapTag("");

		ImageButton imageView_back = (ImageButton) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imageButton_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 1 is the branch in onActivityResult that centres on the chosen
				// place and routes to it.
				startActivityForResult(new Intent(Map.this, AmakenList.class), 1);
			}
		});
		findViewById(R.id.imageButton_filter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 2 redraws the markers on any return, whatever the result code.
				startActivityForResult(new Intent(Map.this, MapTagFilter.class), 2);
			}
		});
		findViewById(R.id.imageButton_route).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Map.this, MapRouteList.class));
			}
		});

		refresh();
	}

	/**
	 * Parses "lat,lng" with spaces trimmed, so " 31.5 , 48.2" gives (31.5, 48.2). A value with no
	 * comma throws ArrayIndexOutOfBoundsException, and a part that is not a number throws
	 * NumberFormatException.
	 */
	private static LatLng LatLngOf(String mpos) {
		String[] m = mpos.split(",");
		return new LatLng(Double.parseDouble(m[0].trim()), Double.parseDouble(m[1].trim()));
	}

	/** Redraws the markers of the places whose type is checked in MyApp.MapTag_List. */
	public void refresh() {
		// Every checked tag is OR-ed into the single element, so checked tags 3 and 5 give "
		// ntype=3 OR ntype=5". With none checked, where[0] stays null.
		String[] where = new String[1];
		int t = 0;
		for (TagObject tag : MyApp.MapTag_List) {
			if (tag.itemChecked) {
				where[0] = (t == 0 ? "" : where[0] + " OR") + " ntype=" + tag.id;
				t++;
			}
		}
		String wheref = MyApp.implode(where, " AND ");
		// The WHERE keyword is prefixed only when the joined text is not empty.
		if (wheref.length() > 0) wheref = " WHERE " + wheref;

		// Old markers are removed from the map before the list is cleared; otherwise each refresh
		// would stack duplicate markers.
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
		for (MapObject p : MyApp.db.getMap(wheref)) {
			// A row whose mpos does not parse is logged with its id and skipped, and the other
			// rows are still drawn.
			try {
				markers.add(map.addMarker(new MarkerOptions().position(LatLngOf(p.mpos))
						.title(p.title).snippet(MyApp.db.getMapTagTitle(p.ntype))));
			} catch (Exception e) {
				MyApp.Log("map mpos", p.id + ":" + e.toString());
			}
		}
		if (region != null) {
			// The region marker has no snippet and is kept in markers, so the next refresh removes
			// it too.
			markers.add(map.addMarker(new MarkerOptions().position(region).title(regionTitle)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			refresh();
		} else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			LatLng place = LatLngOf(MyApp.db.getMap(" WHERE id=" + data.getExtras().getInt("id")).get(0).mpos);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 14));
			Route(place);
		}
	}

	/**
	 * Asks the directions service for a route from the device's last known location, else from
	 * the region, to the place.
	 */
	private void Route(LatLng to) {
		// The region is the fallback origin. The first enabled provider, in getProviders order,
		// that has a last known fix replaces it.
		LatLng from = region;
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null) {
				from = new LatLng(l.getLatitude(), l.getLongitude());
				break;
			}
		}
		// With neither a fix nor a region there is no origin, so a toast is shown and no request
		// is sent.
		if (from == null) {
			Toast.makeText(this, "موقعیت شما مشخص نیست", Toast.LENGTH_LONG).show();
			return;
		}
		// Origin and destination are sent as "lat,lng" pairs, for example origin=31.3,48.6.
		Ion.with(this).load(MyApp.Directions_url + "?origin=" + from.latitude + "," + from.longitude
				+ "&destination=" + to.latitude + "," + to.longitude)
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						// Only the first route's first leg is used. A failed request (null
						// result), an empty routes array or a malformed step all land in the
						// catch. The log prefers the request's own exception over the parsing one.
						try {
							ShowRoute(result.getAsJsonArray("routes").get(0).getAsJsonObject()
									.getAsJsonArray("legs").get(0).getAsJsonObject().getAsJsonArray("steps"));
						} catch (Exception ex) {
							MyApp.Log("route", String.valueOf(e != null ? e : ex));
							Toast.makeText(Map.this, "مسیری یافت نشد", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/** Each step of a directions answer becomes a RouteObject in MyApp.RouteList and its line is drawn. */
	private void ShowRoute(Iterable<JsonElement> steps) {
		// Lines of the previous route are removed before the list is cleared, so only one route is
		// drawn at a time.
		for (RouteObject r : MyApp.RouteList) {
			r.line.remove();
		}
		MyApp.RouteList.clear();
		for (JsonElement s : steps) {
			JsonObject step = s.getAsJsonObject();
			JsonObject start = step.getAsJsonObject("start_location");
			RouteObject r = new RouteObject();
			// A missing field throws out to Route's catch. Steps already handled stay drawn and
			// listed.
			r.html_instructions = step.get("html_instructions").getAsString();
			r.distance = step.getAsJsonObject("distance").get("text").getAsString();
			r.duration = step.getAsJsonObject("duration").get("text").getAsString();
			r.start_location = new LatLng(start.get("lat").getAsDouble(), start.get("lng").getAsDouble());
			r.line = map.addPolyline(new PolylineOptions().addAll(Decode(
					step.getAsJsonObject("polyline").get("points").getAsString())).color(0xff2060c0));
			MyApp.RouteList.add(r);
		}
	}

	/** The points of an encoded polyline, in the directions service's encoding. */
	private static List<LatLng> Decode(String s) {
		// Each value is a run of 5-bit chunks stored as a character minus 63, and a chunk of 0x20
		// or more means another follows. The low bit of the joined value gives the sign: even v
		// yields v>>1, odd v yields ~(v>>1). Values are deltas from the previous point in units of
		// 1e-5 degrees. For example, "AB" gives 'A'=2, which becomes +1, and 'B'=3, which becomes
		// -2, so the point is (0.00001, -0.00002). A string cut mid-value throws
		// StringIndexOutOfBoundsException at charAt.
		List<LatLng> points = new ArrayList<LatLng>();
		int i = 0, lat = 0, lng = 0;
		while (i < s.length()) {
			int[] d = new int[2];
			for (int k = 0; k < 2; k++) {
				int b, shift = 0, v = 0;
				do {
					b = s.charAt(i++) - 63;
					v |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				d[k] = (v & 1) != 0 ? ~(v >> 1) : v >> 1;
			}
			lat += d[0];
			lng += d[1];
			points.add(new LatLng(lat / 1e5, lng / 1e5));
		}
		return points;
	}
}
