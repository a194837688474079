package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named points in time of the background service, kept across runs. Each mark holds the time it was
 * last written, and a string value where one was written.
 */
public final class TimeMarks {

	public enum TimeMark {
		SERVICE_START,
		SERVICE_DESTROY,
		SERVICE_CANCELLED,
		SERVICE_CYCLE_RUN,
		SERVICE_CYCLE_RUN_WORKLOAD_BEGIN,
		SERVICE_CYCLE_RUN_WORKLOAD_END,
		SERVICE_CYCLE_CRASH_DETECTED,
		SERVICE_CYCLE_RECOVERY,
		NEXT_ALARM_EXPECTED,
		NEXT_REMINDER_ALARM_EXPECTED,
		DEVICE_SHUTDOWN,
		DEVICE_REBOOT
	}

	private TimeMarks() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("time_marks", Context.MODE_PRIVATE);
	}

	/** The mark's time, 0 when it was never written. */
	public static long readLong(Context context, TimeMark mark) {
		return prefs(context).getLong(mark.name(), 0);
	}

	public static void writeLong(Context context, TimeMark mark, long time) {
		// commit writes synchronously, so the mark is stored when the method returns.
		prefs(context).edit().putLong(mark.name(), time).commit();
	}

	public static String readString(Context context, TimeMark mark) {
		// The value sits beside the time, under the mark's name plus "_value".
		return prefs(context).getString(mark.name() + "_value", null);
	}

	/** Writes the value and records now as the mark's time. */
	public static void writeString(Context context, TimeMark mark, String value) {
		// One commit writes value and time together, so they never disagree.
		prefs(context).edit().putString(mark.name() + "_value", value)
				.putLong(mark.name(), System.currentTimeMillis()).commit();
	}

	/** Records now as the mark's time. */
	public static void mark(Context context, TimeMark mark) {
		writeLong(context, mark, System.currentTimeMillis());
	}
}
