/*
 * Writes to Android's log at four levels under one tag.
 */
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

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void error(Throwable error) {
		// A missing message is logged as the text "null", with the error's stack trace.
		Log.e(TAG, String.valueOf(error.getMessage()), error);
	}
}
