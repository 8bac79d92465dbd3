package ir.obvevik.rahian.tools;

import java.util.Calendar;

/**
 * The device's current time, read once in the constructor, in the form the alarm check needs.
 */
public class CalendarTool {
	/**
	 * The hour as SetAlarm stores it: its 12-hour clock plus 12 after noon, so 1-11 in the
	 * morning, 12 for midnight's hour, 13-24 from noon on (noon's hour is 24).
	 */
	public int HOUR;
	public int MINUTE;
	private int dayOfWeek;

	public CalendarTool() {
		Calendar now = Calendar.getInstance();
		int h = now.get(Calendar.HOUR_OF_DAY);
		HOUR = (h % 12 == 0 ? 12 : h % 12) + (h >= 12 ? 12 : 0);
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
