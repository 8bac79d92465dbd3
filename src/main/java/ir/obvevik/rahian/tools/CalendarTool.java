package ir.obvevik.rahian.tools;

import java.util.Calendar;

/**
 * The device's current time, read once in the constructor, in the form the alarm check needs.
 */
public class CalendarTool {
	/** 0-23. */
	public int HOUR;
	public int MINUTE;
	private int dayOfWeek;

	public CalendarTool() {
		Calendar now = Calendar.getInstance();
		HOUR = now.get(Calendar.HOUR_OF_DAY);
		MINUTE = now.get(Calendar.MINUTE);
		dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 0 = Monday ... 5 = Saturday, 6 = Sunday: the indexes SetAlarm stores in alertday.
	 */
	public int getDayOfWeek() {
		// Calendar counts Sunday = 1 ... Saturday = 7.
		return (dayOfWeek + 5) % 7;
	}
}
