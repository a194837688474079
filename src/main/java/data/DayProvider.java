package data;

import java.util.Collections;

/**
 * The caller's calendar data, one day at a time.
 */
public interface DayProvider {

	/** The day that starts at the time, or null when there is no data for it. */
	CalendarDay getDay(long time);

	/** A day without events. */
	static CalendarDay createDay(long time) {
		// An empty list rather than null, so getCategories works the same for days without events.
		return new CalendarDay(time, Collections.emptyList());
	}
}
