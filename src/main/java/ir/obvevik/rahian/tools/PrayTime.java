package ir.obvevik.rahian.tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Today's prayer times by the Tehran (Institute of Geophysics) method: Fajr at 17.7 degrees below
 * the horizon, Maghrib at 4.5, Isha at 14, Asr at a shadow of one length, midnight halfway
 * between sunset and the next Fajr.
 */
public class PrayTime {
	/** Index into the last Calculate result of the next time to come; 0 after the last one. */
	public int CurentItem = 0;

	private static final double FAJR_ANGLE = 17.7;
	private static final double SUNRISE_ANGLE = 0.833;
	private static final double MAGHRIB_ANGLE = 4.5;
	private static final double ISHA_ANGLE = 14;

	/**
	 * Returns Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha and Midnight as "HH:mm" for today
	 * in the zone tz hours east of UTC (which also decides what "today" and "now" are). lat and lng
	 * are degrees, north and east positive. A time the sun never reaches is "--:--".
	 */
	public ArrayList<String> Calculate(double lat, double lng, double tz) {
		long nowMillis = System.currentTimeMillis() + (long) (tz * 3600000);
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		now.setTimeInMillis(nowMillis);
		// Julian day at 0h UT of today's date in that zone.
		double jd0 = nowMillis / 86400000 + 2440587.5;

		// All times are hours after 0h UT of today.
		double[] t = new double[8];
		t[0] = sunAngleTime(jd0, lat, lng, FAJR_ANGLE, true);
		t[1] = sunAngleTime(jd0, lat, lng, SUNRISE_ANGLE, true);
		t[2] = noon(jd0, lng, 12 - lng / 15);
		t[3] = asrTime(jd0, lat, lng);
		t[4] = sunAngleTime(jd0, lat, lng, SUNRISE_ANGLE, false);
		t[5] = sunAngleTime(jd0, lat, lng, MAGHRIB_ANGLE, false);
		t[6] = sunAngleTime(jd0, lat, lng, ISHA_ANGLE, false);
		double nextFajr = 24 + sunAngleTime(jd0 + 1, lat, lng, FAJR_ANGLE, true);
		t[7] = (t[4] + nextFajr) / 2;

		ArrayList<String> result = new ArrayList<String>();
		int[] minutes = new int[8];
		for (int i = 0; i < 8; i++) {
			minutes[i] = (int) Math.round((t[i] + tz) * 60);
			result.add(Double.isNaN(t[i]) ? "--:--" : format(minutes[i]));
		}

		int nowMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		CurentItem = 0;
		if (!Double.isNaN(t[7]) && nowMinute < minutes[7] - 1440) {
			// Past 0:00 but before the midnight of the night that began yesterday.
			CurentItem = 7;
		} else {
			for (int i = 0; i < 8; i++) {
				if (!Double.isNaN(t[i]) && minutes[i] > nowMinute) {
					CurentItem = i;
					break;
				}
			}
		}
		return result;
	}

	private static String format(int minutes) {
		minutes = ((minutes % 1440) + 1440) % 1440;
		int h = minutes / 60;
		int m = minutes % 60;
		return (h < 10 ? "0" : "") + h + ":" + (m < 10 ? "0" : "") + m;
	}

	/** Solar noon in hours UT, refined from the guess ut. */
	private static double noon(double jd0, double lng, double ut) {
		for (int i = 0; i < 2; i++) {
			ut = 12 - lng / 15 - sun(jd0 + ut / 24)[1];
		}
		return ut;
	}

	/**
	 * Hours UT when the sun's centre is angle degrees below the horizon, before noon when morning
	 * is true, after it otherwise. NaN when the sun does not get there that day.
	 */
	private static double sunAngleTime(double jd0, double lat, double lng, double angle, boolean morning) {
		return altitudeTime(jd0, lat, lng, -angle, morning);
	}

	/** Asr: when an object's shadow equals its noon shadow plus its own length. */
	private static double asrTime(double jd0, double lat, double lng) {
		double ut = 15 - lng / 15;
		for (int i = 0; i < 2; i++) {
			double decl = sun(jd0 + ut / 24)[0];
			double altitude = Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
			ut = altitudeTime(jd0, lat, lng, altitude, false);
			if (Double.isNaN(ut)) {
				break;
			}
		}
		return ut;
	}

	private static double altitudeTime(double jd0, double lat, double lng, double altitude, boolean morning) {
		double ut = morning ? 6 - lng / 15 : 18 - lng / 15;
		for (int i = 0; i < 2; i++) {
			double[] s = sun(jd0 + ut / 24);
			double decl = Math.toRadians(s[0]);
			double phi = Math.toRadians(lat);
			double cosH = (Math.sin(Math.toRadians(altitude)) - Math.sin(phi) * Math.sin(decl))
					/ (Math.cos(phi) * Math.cos(decl));
			if (cosH < -1 || cosH > 1) {
				return Double.NaN;
			}
			double hourAngle = Math.toDegrees(Math.acos(cosH)) / 15;
			double noon = 12 - lng / 15 - s[1];
			ut = morning ? noon - hourAngle : noon + hourAngle;
		}
		return ut;
	}

	/**
	 * The sun's declination in degrees and the equation of time in hours (apparent minus mean
	 * solar time) at Julian day jd, from the low-precision solar coordinates.
	 */
	private static double[] sun(double jd) {
		double n = jd - 2451545.0;
		double meanLong = 280.460 + 0.9856474 * n;
		double anomaly = Math.toRadians(357.528 + 0.9856003 * n);
		double eclLong = Math.toRadians(meanLong + 1.915 * Math.sin(anomaly) + 0.020 * Math.sin(2 * anomaly));
		double obliquity = Math.toRadians(23.439 - 0.0000004 * n);
		double decl = Math.toDegrees(Math.asin(Math.sin(obliquity) * Math.sin(eclLong)));
		double rightAsc = Math.toDegrees(Math.atan2(Math.cos(obliquity) * Math.sin(eclLong), Math.cos(eclLong)));
		// Both longitudes in degrees; the difference, wrapped to +-180, over 15 gives hours.
		double diff = meanLong - rightAsc;
		diff = diff - 360 * Math.floor((diff + 180) / 360);
		return new double[] { decl, diff / 15 };
	}
}
