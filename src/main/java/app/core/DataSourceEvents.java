/*
 * Delivers events in process: each constant keeps its own listener list, subscribe adds to it and
 * returns a Subscription that unsubscribe uses to remove that listener again, and fire posts to
 * the main looper a task that calls each listener then subscribed.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.remote.AuthManager;

/**
 * Events of the app's data source, delivered in process to their subscribers on the main thread.
 */
public enum DataSourceEvents {
	LOGOUT_REQUESTED,
	REMINDER_RESET,
	DATASOURCE_INIT_COMPLETED,
	DATASOURCE_UPDATE_TRIGGERED,
	DATASOURCE_UPDATE_COMPLETED;

	public interface DataSourceListener {
		void onEvent(AuthManager.ErrorCode error, String title, String message, boolean handled);
	}

	public static final class Subscription {
		private final DataSourceEvents event;
		private final DataSourceListener listener;

		private Subscription(DataSourceEvents event, DataSourceListener listener) {
			this.event = event;
			this.listener = listener;
		}
	}

	/**
	 * Copy-on-write, so subscribing or unsubscribing while a fire loop runs neither disturbs nor
	 * is seen by that loop; a listener added twice is called twice.
	 */
	private final List<DataSourceListener> listeners = new CopyOnWriteArrayList<>();

	public Subscription subscribe(Context context, DataSourceListener listener) {
		listeners.add(listener);
		return new Subscription(this, listener);
	}

	public static void unsubscribe(Context context, Subscription subscription) {
		if (subscription != null) {
			subscription.event.listeners.remove(subscription.listener);
		}
	}

	public void fire(Context context) {
		fire(context, null);
	}

	/**
	 * Hands the update's error, if any, with its detail to the subscribers.
	 */
	public void fire(Context context, AuthManager.UpdateResult result) {
		AuthManager.ErrorCode error = result == null ? null : result.error;
		String message = result == null ? null : result.message;
		// Error and message are read before posting; listeners always get a null title and handled
		// false.
		new Handler(Looper.getMainLooper()).post(() -> {
			for (DataSourceListener listener : listeners) {
				listener.onEvent(error, null, message, false);
			}
		});
	}
}
