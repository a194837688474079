package app.format;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

/**
 * Times shown to the user, in the device's locale and format.
 */
public final class TimeFormat {

	private TimeFormat() {
	}

	/** Date and time, such as "12.12.2026 14:05". */
	public static String format(Context context, long time) {
		// Locale formats, e.g. "12/12/2026 2:05 PM" for US English with a 12-hour clock.
		return DateFormat.getDateFormat(context).format(time) + " " + DateFormat.getTimeFormat(context).format(time);
	}

	/** Relative to now, such as "in 2 hours" or "5 minutes ago". */
	public static String formatRelative(Context context, long time) {
		// MINUTE_IN_MILLIS makes minutes the smallest unit shown; seconds are never shown.
		return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
