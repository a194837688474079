package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The latest runs of the background service, one line each ("start time;note"), newest last.
 */
public final class RunLog {

	public enum RunType {
		SERVICE_RUN
	}

	private RunLog() {
	}

	/** Appends a run and keeps only the newest maxEntries of its type. */
	public static synchronized void record(Context context, RunType type, long started, String note, int maxEntries) {
		SharedPreferences prefs = context.getSharedPreferences("run_log", Context.MODE_PRIVATE);
		String log = prefs.getString(type.name(), "");
		// With 3 lines stored and maxEntries 3, the new line makes 4 and the oldest is dropped;
		// split leaves out the trailing empty part.
		String[] lines = (log + started + ";" + note + "\n").split("\n");
		StringBuilder kept = new StringBuilder();
		for (int i = Math.max(0, lines.length - maxEntries); i < lines.length; ++i) {
			kept.append(lines[i]).append('\n');
		}
		// commit writes synchronously, before the method returns.
		prefs.edit().putString(type.name(), kept.toString()).commit();
	}
}
