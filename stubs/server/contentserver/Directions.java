// Stand-in for the directions service the app's map asks (maps/api/directions/json, Google's JSON form),
// part of the content server replacement (the real servers can't be had here). It computes a one-step
// straight-line route: haversine distance, duration at a fixed speed, encoded polyline of the two points.
package contentserver;

import com.google.gson.*;

public class Directions {
    static final double EARTH_M = 6371000, SPEED_MPS = 60 / 3.6; // 60 km/h

    /** Google-style directions JSON for "lat,lng" origin and destination; INVALID_REQUEST when they don't parse. */
    public static JsonObject route(String origin, String destination) {
        double[] a = point(origin), b = point(destination);
        JsonObject out = new JsonObject();
        JsonArray routes = new JsonArray();
        out.add("routes", routes);
        // Any origin or destination that is not a "lat,lng" pair gives INVALID_REQUEST in this
        // stub, while Google's service also resolves addresses and place names.
        if (a == null || b == null) { out.addProperty("status", "INVALID_REQUEST"); return out; }
        long m = Math.round(haversine(a, b)), s = Math.round(m / SPEED_MPS);
        JsonObject step = new JsonObject();
        step.addProperty("html_instructions", "Head <b>" + compass(a, b) + "</b> toward the destination");
        step.add("distance", tv(distText(m), m));
        step.add("duration", tv(durText(s), s));
        step.add("start_location", ll(a));
        step.add("end_location", ll(b));
        // travel_mode is always DRIVING here because route takes no mode argument, unlike Google's
        // service, which honours a requested mode such as walking or transit.
        step.addProperty("travel_mode", "DRIVING");
        JsonObject pl = new JsonObject();
        pl.addProperty("points", encode(a, b));
        step.add("polyline", pl);
        JsonObject leg = step.deepCopy();
        leg.remove("html_instructions"); leg.remove("polyline"); leg.remove("travel_mode");
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject r = new JsonObject();
        r.add("legs", legs);
        r.add("overview_polyline", pl.deepCopy());
        // The summary is always empty in this stub, whereas Google's service fills it with a short
        // description of the route, such as the main roads taken.
        r.addProperty("summary", "");
        routes.add(r);
        out.addProperty("status", "OK");
        return out;
    }

    static double[] point(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("\\s*,\\s*");
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0]), lng = Double.parseDouble(p[1]);
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) { return null; }
    }

    public static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String compass(double[] a, double[] b) {
        double y = Math.sin(Math.toRadians(b[1] - a[1])) * Math.cos(Math.toRadians(b[0]));
        double x = Math.cos(Math.toRadians(a[0])) * Math.sin(Math.toRadians(b[0]))
                - Math.sin(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.cos(Math.toRadians(b[1] - a[1]));
        double deg = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return new String[]{"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"}[(int) Math.round(deg / 45) % 8];
    }

    static String distText(long m) { return m < 1000 ? m + " m" : String.format(java.util.Locale.ROOT, "%.1f km", m / 1000.0); }

    static String durText(long s) {
        long min = Math.max(1, Math.round(s / 60.0)), h = min / 60;
        String mins = (min % 60) + ((min % 60) == 1 ? " min" : " mins");
        return h == 0 ? mins : h + (h == 1 ? " hour " : " hours ") + mins;
    }

    static JsonObject tv(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    static JsonObject ll(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    /** Google's encoded polyline algorithm. */
    public static String encode(double[]... pts) {
        StringBuilder b = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            enc(lat - pLat, b);
            enc(lng - pLng, b);
            pLat = lat; pLng = lng;
        }
        return b.toString();
    }

    static void enc(long v, StringBuilder b) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) { b.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
        b.append((char) (v + 63));
    }
}
