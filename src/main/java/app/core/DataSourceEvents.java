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
	LOGOUT_REQUESTED;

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
		new Handler(Looper.getMainLooper()).post(() -> {
			for (DataSourceListener listener : listeners) {
				listener.onEvent(null, null, null, false);
			}
		});
	}
}
