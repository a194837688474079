package tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

/**
 * Runs the library's tasks: delayed ones on the main thread, named ones on the caller's thread under their name.
 */
public final class TaskRunner {

	private TaskRunner() {
	}

	/**
	 * Runs the task on the main thread after the delay. The name tells the task apart in traces.
	 */
	public static void runDelayed(Context context, long delayMs, String name, Runnable task) {
		// The name is the post's token, so the handler can remove the task by that name.
		HandlerCompat.postDelayed(new Handler(Looper.getMainLooper()), task, name, delayMs);
	}

	/**
	 * Runs the task at once on the calling (background) thread, which carries the name while it
	 * runs, so the caller's work ends when the task ends.
	 */
	public static void runNamed(Context context, String name, Runnable task) {
		Thread thread = Thread.currentThread();
		String previous = thread.getName();
		// The name is put back in finally, even when the task throws.
		thread.setName(name);
		try {
			task.run();
		} finally {
			thread.setName(previous);
		}
	}
}
