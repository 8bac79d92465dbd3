package ir.obvevik.rahian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import ir.obvevik.rahian.fragment.AmakenList;
import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.fragment.Map;
import ir.obvevik.rahian.fragment.MapRouteList;
import ir.obvevik.rahian.fragment.MapTagFilter;
import ir.obvevik.rahian.object.RouteObject;
import ir.obvevik.rahian.tools.FormatHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestBase {

	@Before
	public void syncPlaces() {
		MyApp.RouteList.clear();
		sync();
		// The place types: nothing in the app writes them.
		for (int t = 1; t <= 3; t++) {
			MyApp.db.database.execSQL("INSERT INTO rahian_maptag (id,title,ordering) VALUES (?,?,?)", new Object[]{t, "type " + t, t});
		}
	}

	/** The carousel's map shows the places, filtered by type; a chosen place gets a route whose steps are listed. */
	@Test
	public void mapFiltersPlacesAndListsRouteToChosenPlace() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.0);
		here.setLongitude(48.0);
		shadowOf((LocationManager) MyApp.context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainFragment main = launch(MainFragment.class);
		waitFor(() -> true);
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(5);
		main.findViewById(R.id.ImageView01).performClick();
		Map map = next(main);
		assertEquals(List.of("مسجد", "درمانگاه", "اقامتگاه"), titles(map));

		map.findViewById(R.id.imageButton_filter).performClick();
		MapTagFilter filter = next(map);
		row(filter, 0).findViewById(R.id.RelativeLayout_btn).performClick();
		row(filter, 2).findViewById(R.id.RelativeLayout_btn).performClick();
		filter.findViewById(R.id.imageView_close).performClick();
		giveResult(filter, map);
		assertEquals(List.of("مسجد", "اقامتگاه"), titles(map));

		choose(map, 2);
		waitFor(() -> MyApp.RouteList.size() > 0);
		assertPoint(31.2, 47.84, get(map.map, "target"));
		RouteObject step = MyApp.RouteList.get(0);
		assertEquals(1, MyApp.RouteList.size());
		assertEquals("27.0 km", step.distance);
		assertPoint(31.0, 48.0, step.start_location);
		List<LatLng> line = get(step.line, "points");
		assertEquals(2, line.size());
		assertPoint(31.2, 47.84, line.get(1));

		map.findViewById(R.id.imageButton_route).performClick();
		MapRouteList routes = next(map);
		assertEquals("Head northwest toward the destination", text(row(routes, 0), R.id.textView1));
		assertEquals(FormatHelper.toPersianNumber("27.0 km"), text(row(routes, 0), R.id.textView2));
	}

	/** Without a known location the route starts at the region of the "id" extra (Panorama's); with neither, a toast. */
	@Test
	public void routeStartsAtRegionElseToast() {
		Map map = launch(Map.class, new Intent().putExtra("id", "2"));
		assertEquals(List.of("مسجد", "درمانگاه", "اقامتگاه", "شلمچه"), titles(map));
		choose(map, 0);
		waitFor(() -> MyApp.RouteList.size() > 0);
		assertEquals("176.4 km", MyApp.RouteList.get(0).distance);
		assertPoint(30.5053, 48.0044, MyApp.RouteList.get(0).start_location);
		choose(map, 1);
		waitFor(() -> MyApp.RouteList.get(0).distance.equals("749 m"));
		assertEquals(1, MyApp.RouteList.size());
		assertEquals(1, ((List<?>) get(map.map, "polylines")).size());

		MyApp.RouteList.clear();
		map = launch(Map.class);
		choose(map, 0);
		waitFor(() -> true);
		assertEquals("موقعیت شما مشخص نیست", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApp.RouteList.isEmpty());
	}

	/** Back on either type filter sends RESULT_OK, as its close button does: finish sends the result set by then. */
	@Test
	public void typeFiltersGiveOkOnBack() {
		Map map = launch(Map.class);
		map.findViewById(R.id.imageButton_filter).performClick();
		Activity filter = next(map);
		filter.onBackPressed();
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		map.findViewById(R.id.imageButton_search).performClick();
		AmakenList list = next(map);
		list.findViewById(R.id.imageButton2).performClick();
		filter = next(list);
		filter.onBackPressed();
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
	}

	/** Picks the place of that row in AmakenList, opened from the map's search button. */
	private static void choose(Map map, int row) {
		map.findViewById(R.id.imageButton_search).performClick();
		AmakenList list = next(map);
		row(list, row).findViewById(R.id.onmap).performClick();
		giveResult(list, map);
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	private static void giveResult(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).callOnActivityResult(shadowOf(to).getNextStartedActivityForResult().requestCode,
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static android.view.View row(Activity a, int i) {
		waitFor(() -> true);
		return ((ListView) a.findViewById(R.id.listView1)).getChildAt(i);
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The titles of the markers on the map stand-in. */
	private static List<String> titles(Map map) {
		List<String> r = new ArrayList<String>();
		for (Object m : (List<?>) get(map.map, "markers")) {
			r.add(get(get(m, "options"), "title"));
		}
		return r;
	}

	private static void assertPoint(double lat, double lng, LatLng p) {
		assertEquals(lat, p.latitude, 1e-5);
		assertEquals(lng, p.longitude, 1e-5);
	}

	/** A field of the map stand-in, which keeps what it is given. */
	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
