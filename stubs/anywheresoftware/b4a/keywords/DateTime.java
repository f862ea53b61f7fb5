/*
 * Stand-in for the B4A runtime's DateTime keyword, written for this project: ticks are
 * milliseconds; the date format is process-wide.
 */
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers over Calendar and SimpleDateFormat; Time and TimeParse always use HH:mm:ss, whereas
 * B4A lets DateTime.TimeFormat change it.
 */
public class DateTime {
	private static String dateFormat;

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat == null ? "MM/dd/yyyy" : dateFormat).format(new Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(ticks));
	}

	/** The given time of day, today. */
	public static long TimeParse(String time) throws ParseException {
		Calendar t = Calendar.getInstance(), c = Calendar.getInstance();
		t.setTime(new SimpleDateFormat("HH:mm:ss").parse(time));
		c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
		c.set(Calendar.SECOND, t.get(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static int get(long ticks, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(field);
	}

	public static int GetYear(long ticks) {
		return get(ticks, Calendar.YEAR);
	}

	public static int GetMonth(long ticks) {
		return get(ticks, Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return get(ticks, Calendar.DAY_OF_MONTH);
	}

	public static int GetHour(long ticks) {
		return get(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return get(ticks, Calendar.MINUTE);
	}

	public static int GetSecond(long ticks) {
		return get(ticks, Calendar.SECOND);
	}
}
