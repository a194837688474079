package app.core;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public final class Logger {

	private static final String TAG = "AppLibrary";

	private Logger() {
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}
}
