/*
 * Holds one calendar day as a millisecond time and its event markers, and builds a Calendar from
 * that time on each date request.
 */
package data;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import categories.EventMarker;

/**
 * One day of the calendar with the categories of its events.
 */
public class CalendarDay {

	private final long time;
	private final List<EventMarker> categories;

	public CalendarDay(long time, List<EventMarker> categories) {
		this.time = time;
		this.categories = categories;
	}

	public Calendar getDate() {
		// A new Calendar on each call, in the default time zone, so a caller that changes it
		// leaves this day untouched.
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(time);
		return date;
	}

	public int getDayOfMonth() {
		return getDate().get(Calendar.DAY_OF_MONTH);
	}

	public List<EventMarker> getCategories() {
		// A read-only view over the constructor's list, not a copy.
		return Collections.unmodifiableList(categories);
	}

	public long getTimeInMillis() {
		return time;
	}
}
