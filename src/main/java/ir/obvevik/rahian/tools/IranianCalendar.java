package ir.obvevik.rahian.tools;

import java.util.Calendar;
import java.util.Locale;

/**
 * A Jalali date, starting at the device's current date and time. HOUR_12, PM and MINUTE keep the
 * time of construction; the date can be moved with setGregorianDate and nextDay.
 */
public class IranianCalendar {
	/** 1-12. */
	public int HOUR_12;
	/** True from 12:00 to 23:59. */
	public boolean PM;
	public int MINUTE;

	// Indexed by Calendar.DAY_OF_WEEK - 1, Sunday first.
	private static final String[] WEEK_DAYS = {
		"یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"
	};
	private static final String[] WEEK_DAYS_SHORT = {
		"ی", "د", "س", "چ", "پ", "ج", "ش"
	};

	private final Calendar gregorian = Calendar.getInstance();
	private final jDate jalali = new jDate();

	public IranianCalendar() {
		int hour = gregorian.get(Calendar.HOUR);
		HOUR_12 = hour == 0 ? 12 : hour;
		PM = gregorian.get(Calendar.AM_PM) == Calendar.PM;
		MINUTE = gregorian.get(Calendar.MINUTE);
		update();
	}

	/** month is 1-12. */
	public void setGregorianDate(int year, int month, int day) {
		gregorian.set(year, month - 1, day);
		update();
	}

	public void nextDay() {
		gregorian.add(Calendar.DAY_OF_MONTH, 1);
		update();
	}

	public int getIranianMonth() {
		return jalali.getMonth();
	}

	public int getIranianDay() {
		return jalali.getDay();
	}

	/** Year/month/day with ASCII digits and no padding, for example 1403/12/30. */
	public String getIranianDate() {
		return jalali.getYear() + "/" + jalali.getMonth() + "/" + jalali.getDay();
	}

	/** The Gregorian date as yyyy/MM/dd, the form setGregorianDate's callers split on "/". */
	public String getGregorianDate() {
		return String.format(Locale.US, "%04d/%02d/%02d", gregorian.get(Calendar.YEAR),
				gregorian.get(Calendar.MONTH) + 1, gregorian.get(Calendar.DAY_OF_MONTH));
	}

	/** Full Persian weekday name, such as شنبه. */
	public String getWeekDayStr() {
		return WEEK_DAYS[gregorian.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** One-letter Persian weekday, such as ش, for the narrow forecast columns. */
	public String getWeekDayStr2() {
		return WEEK_DAYS_SHORT[gregorian.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private void update() {
		jalali.GregorianToPersian(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH) + 1,
				gregorian.get(Calendar.DAY_OF_MONTH));
	}
}
