package app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import app.core.Logger;
import app.store.NotificationStore;
import common.PrefsCleaner;
import config.ColorScheme;

/**
 * Holds what the app's server sends: the app configuration and the update with the notification
 * data, and when to ask for the update again.
 */
public class AuthManager {

	/** How often the update is fetched when nothing asks for it sooner. */
	private static final long POLL_INTERVAL = 14400000L;

	/** Why data could not be had from the server. */
	public enum ErrorCode {
		/** no internet connection */
		ERROR_INTERNET,
		/** the server is unreachable or in maintenance */
		ERROR_UNAVAILABLE,
		/** no valid session */
		ERROR_UNAUTHENTICATED,
		/** anything else */
		ERROR_UNKNOWN
	}

	/** The outcome of fetching the app configuration. */
	public enum SyncResult {
		SUCCESS,
		MAINTENANCE,
		ERROR_INTERNET,
		ERROR_UNREACHABLE,
		ERROR_UNKNOWN
	}

	public interface SyncCallback {
		void onResult(SyncResult result);
	}

	/**
	 * The outcome of an update: its status, whether the data came from another server than the
	 * stored data did, and for a failure its error with the detail.
	 */
	public static final class UpdateResult {
		public enum Status {
			SUCCESS_MODIFIED,
			SUCCESS_UNMODIFIED,
			FAILED
		}

		public final Status status;
		public final boolean serverChanged;
		public final ErrorCode error;
		public final String message;

		UpdateResult(Status status, boolean serverChanged, ErrorCode error, String message) {
			this.status = status;
			this.serverChanged = serverChanged;
			this.error = error;
			this.message = message;
		}
	}

	private final SharedPreferences prefs;

	public AuthManager(Context context) {
		this.prefs = context.getSharedPreferences("auth_manager", Context.MODE_PRIVATE);
	}

	/**
	 * The app configuration last fetched from the server (ServerApi.fetchConfig's body); without one,
	 * every setting is unset.
	 */
	public ColorScheme getSettings() {
		// A new object on each call, parsed from the stored text.
		return new ColorScheme(prefs.getString("config", null));
	}

	/**
	 * Fetches the app configuration on a background thread and stores it; the callback runs on the
	 * main thread. An endpoint, which the configuration may name, becomes the server domain first.
	 */
	public void refresh(Context context, String endpoint, SyncCallback callback) {
		if (endpoint != null) {
			// Set before the thread starts, so the fetch already goes to the new endpoint.
			PrefsCleaner.setServerDomain(context, endpoint);
		}
		new Thread(() -> {
			ServerApi.ApiResult result = ServerApi.fetchConfig(context, true);
			SyncResult sync;
			switch (result.status) {
				case OK:
					// An OK without a body keeps the stored configuration.
					if (result.body != null) {
						prefs.edit().putString("config", result.body).commit();
					}
					sync = SyncResult.SUCCESS;
					break;
				case MAINTENANCE:
					sync = SyncResult.MAINTENANCE;
					break;
				case ERROR_INTERNET:
					sync = SyncResult.ERROR_INTERNET;
					break;
				case ERROR_UNREACHABLE:
					sync = SyncResult.ERROR_UNREACHABLE;
					break;
				default:
					sync = SyncResult.ERROR_UNKNOWN;
			}
			// The callback runs on the main thread and must not be null.
			new Handler(Looper.getMainLooper()).post(() -> callback.onResult(sync));
		}, "refresh").start();
	}

	/**
	 * The update's data last fetched; empty before the first update.
	 */
	public NotificationStore getStore() {
		try {
			// Before the first update the store is built from "{}".
			return new NotificationStore(prefs.getString("update", "{}"));
		} catch (JSONException e) {
			// Stored text that doesn't parse gives null, which callers must expect.
			Logger.error(e);
			return null;
		}
	}

	/** When the update is due again; 0 when it is due now. */
	public long getNextPollTime() {
		return prefs.getLong("next_poll", 0);
	}

	/**
	 * Fetches the update into the store. It counts as modified when the data changed, or when renew
	 * asks to rewrite what depends on it, unless modifiedOnly asks for changed data alone.
	 */
	public UpdateResult update(Context context, boolean renew, boolean modifiedOnly) {
		ServerApi.ApiResult result = ServerApi.fetchUpdate(context);
		// The next poll is set 4 hours (14 400 000 ms) ahead on every outcome, failures included.
		prefs.edit().putLong("next_poll", System.currentTimeMillis() + POLL_INTERVAL).commit();
		if (result.status != ServerApi.ApiStatus.OK) {
			// A failure leaves the stored data as it was.
			return new UpdateResult(UpdateResult.Status.FAILED, false, errorFor(result.status), result.errorDetail);
		}
		if (result.body == null) {
			// demo mode: no data from the server
			return new UpdateResult(UpdateResult.Status.SUCCESS_UNMODIFIED, false, null, null);
		}
		String server = PrefsCleaner.get(PrefsCleaner.UrlKey.UPDATE_URL);
		String storedServer = prefs.getString("update_server", null);
		// Only counted once a server was stored, so the first update is never a change of server.
		boolean serverChanged = storedServer != null && !storedServer.equals(server);
		// Compared as text: the same data written differently counts as changed.
		boolean changed = !result.body.equals(prefs.getString("update", null));
		prefs.edit().putString("update", result.body).putString("update_server", server).commit();
		// E.g. unchanged data with renew true counts as modified, unless modifiedOnly is true too.
		boolean modified = changed || (renew && !modifiedOnly);
		return new UpdateResult(modified ? UpdateResult.Status.SUCCESS_MODIFIED : UpdateResult.Status.SUCCESS_UNMODIFIED,
				serverChanged, null, null);
	}

	private static ErrorCode errorFor(ServerApi.ApiStatus status) {
		switch (status) {
			case ERROR_INTERNET:
				return ErrorCode.ERROR_INTERNET;
			case ERROR_UNREACHABLE:
			// Maintenance is reported as an unavailable server, like an unreachable one.
			case MAINTENANCE:
				return ErrorCode.ERROR_UNAVAILABLE;
			case UNAUTHENTICATED:
				return ErrorCode.ERROR_UNAUTHENTICATED;
			default:
				return ErrorCode.ERROR_UNKNOWN;
		}
	}

	/**
	 * Drops the data fetched for the session, so that the next update is due at once.
	 */
	public UpdateResult reset(Context context) {
		// Without next_poll, getNextPollTime() returns 0, so the next update is due at once. The
		// reset is always reported as modified, with no change of server.
		prefs.edit().remove("update").remove("update_server").remove("next_poll").commit();
		return new UpdateResult(UpdateResult.Status.SUCCESS_MODIFIED, false, null, null);
	}
}
