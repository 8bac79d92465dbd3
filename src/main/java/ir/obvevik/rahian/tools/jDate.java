package ir.obvevik.rahian.tools;

/**
 * Gregorian to Jalali (Solar Hijri) date conversion. Leap years follow the 33-year rule, which
 * agrees with the official calendar for the years this app deals with.
 */
public class jDate {
	private int year;
	private int month;
	private int day;

	public void GregorianToPersian(int gYear, int gMonth, int gDay) {
		// Count days from 1 Farvardin 1395, which fell on 2016-03-20, then walk whole years.
		int days = daysFromEpoch(gYear, gMonth, gDay) - daysFromEpoch(2016, 3, 20);
		int y = 1395;
		while (days < 0) {
			y--;
			days += yearLength(y);
		}
		while (days >= yearLength(y)) {
			days -= yearLength(y);
			y++;
		}
		// Months 1-6 have 31 days and the rest 30, so Esfand gets what is left of the year.
		int m;
		if (days < 186) {
			m = days / 31 + 1;
			days = days % 31;
		} else {
			days -= 186;
			m = days / 30 + 7;
			days = days % 30;
		}
		year = y;
		month = m;
		day = days + 1;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	private static int yearLength(int jYear) {
		return (25 * jYear + 11) % 33 < 8 ? 366 : 365;
	}

	/** Days since 1970-01-01 in the Gregorian calendar, for years after 0. */
	private static int daysFromEpoch(int y, int m, int d) {
		// Counting from March makes the leap day the last day of the year.
		if (m <= 2) {
			y--;
			m += 12;
		}
		int doy = (153 * (m - 3) + 2) / 5 + d - 1;
		return 365 * y + y / 4 - y / 100 + y / 400 + doy - 719468;
	}
}
