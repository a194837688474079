/*
 * Runs session checks, logout and session reset on AsyncTask background threads and hands each
 * result to a callback in onPostExecute. It also restarts activities after logout. checkSession
 * combines ServerApi's login, version and local cookie checks into one AuthState. logout notifies
 * listeners and calls the server, then wipes cookies, web storage and session preferences.
 */
package app.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import session.SessionStore;
import app.core.DataSourceEvents;
import common.PrefsCleaner;
import app.core.StorageUtil;
import dialogs.DialogUtil;
import resources.StringResources;
import app.AppEnvironment;

public abstract class SessionManager {

    // ── Result types ──

    public enum AuthState {
        AUTHENTICATED,
        UNAUTHENTICATED,
        UNREACHABLE,
        MAINTENANCE
    }

    public enum LogoutResult {
        SUCCESS,
        UNREACHABLE
    }

    // ── Callbacks ──

    public interface AuthStateCallback {
        void onResult(AuthState state);
    }

    public interface LogoutCallback {
        void onResult(LogoutResult result);
    }

    public interface AuthCallback {
        void onResult(AuthState state);
    }

    // ── Session check ──

    public static void checkSession(final Context context, final boolean offlineHint, final AuthStateCallback callback) {
        new AsyncTask<Void, Void, AuthState>() {
            @Override
            protected AuthState doInBackground(Void... voids) {
                if (AppEnvironment.isDemoMode()) {
                    return AuthState.AUTHENTICATED;
                }

                // With offlineHint the network login check is skipped and the cookie fallback
                // decides.
                ServerApi.LoginStatus status = offlineHint
                        ? ServerApi.LoginStatus.UNREACHABLE
                        : ServerApi.checkLogin(context);

                if (status == ServerApi.LoginStatus.OK) {
                    ServerApi.VersionStatus versionStatus = ServerApi.checkVersion(context);
                    // After a successful login check, any version result other than OK, including
                    // maintenance or an unreachable server, is reported as UNAUTHENTICATED.
                    if (versionStatus == ServerApi.VersionStatus.OK) {
                        return AuthState.AUTHENTICATED;
                    } else {
                        return AuthState.UNAUTHENTICATED;
                    }
                } else {
                    // Fallback: check if session cookie exists locally
                    ServerApi.VersionStatus cookieStatus = ServerApi.checkCookieSession(context);
                    // A surviving session cookie takes precedence, so maintenance or an
                    // unreachable server still yields AUTHENTICATED when the cookie check passes.
                    if (cookieStatus == ServerApi.VersionStatus.OK) {
                        return AuthState.AUTHENTICATED;
                    } else if (status == ServerApi.LoginStatus.MAINTENANCE) {
                        return AuthState.MAINTENANCE;
                    } else {
                        return AuthState.UNREACHABLE;
                    }
                }
            }

            @Override
            protected void onPostExecute(AuthState result) {
                callback.onResult(result);
            }
        }.execute();
    }

    // ── Login evaluation ──

    public static boolean isLoginSuccessUrl(String url) {
        String successUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.LOGIN_SUCCESS_URL);
        return url != null && url.equals(successUrl);
    }

    public static void logout(final Context context, final LogoutCallback callback) {
        new AsyncTask<Void, Void, LogoutResult>() {
            @Override
            protected LogoutResult doInBackground(Void... voids) {
                // Listeners are told before the server request and before any local data is
                // cleared.
                DataSourceEvents.LOGOUT_REQUESTED.fire(context);

                int statusCode = ServerApi.logoutRequest(context);

                // Local cleanup runs whatever the server returned, so the device is logged out
                // even when the server was unreachable; only the reported result differs.
                CookieManager.getInstance().removeAllCookies(null);
                StorageUtil.clearWebStorage();
                StorageUtil.clearSessionPrefs(context);

                LogoutCleanup.run(context);

                // A 401 also counts as success, since the server then holds no valid session for
                // this client.
                if (statusCode == 200 || statusCode == 401) {
                    return LogoutResult.SUCCESS;
                } else {
                    return LogoutResult.UNREACHABLE;
                }
            }

            @Override
            protected void onPostExecute(LogoutResult result) {
                // Unlike the other methods here, a null callback is allowed.
                if (callback != null) callback.onResult(result);
            }
        }.execute();
    }

    // ── Session reset ──

    public static void resetSession(final Context context, final String packageName, final String host, final AuthCallback callback) {
        new AsyncTask<Void, Void, AuthState>() {
            @Override
            protected AuthState doInBackground(Void... voids) {
                // packageName and host are not used; only SessionStore is cleared, and the result
                // is always UNAUTHENTICATED.
                SessionStore.clear();
                return AuthState.UNAUTHENTICATED;
            }

            @Override
            protected void onPostExecute(AuthState result) {
                callback.onResult(result);
            }
        }.execute();
    }

    // ── Navigation ──

    /**
     * Restarts the main activity with CLEAR_TOP and finishes the current activity.
     */
    public static void returnToMain(Activity activity) {
        Intent mainIntent = new Intent(activity, AppEnvironment.get(activity).screens().homeActivity());
        // CLEAR_TOP closes the activities above an existing home activity in the task and brings
        // that activity back, instead of stacking a second one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mainIntent);
        activity.finish();
    }

    // ── Logout with navigation ──

    /**
     * Restarts the start screen with a logout request and finishes the current activity.
     * Package name and server domain are only passed when set.
     */
    public static void logoutAndReturn(Activity activity, String packageName, String host, boolean clearContentPrefs) {
        // The start screen (AuthActivity) is the one that reads lap_logout.
        Intent mainIntent = new Intent(activity, AppEnvironment.get(activity).screens().startActivity());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("lap_logout", true);
        if (packageName != null) {
            mainIntent.putExtra("lap_set_package_name", packageName);
        }
        if (host != null) {
            mainIntent.putExtra("lap_set_server_domain", host);
        }
        // The clear flag is always sent, so the start screen can rely on finding it.
        mainIntent.putExtra("lap_clear_prefs", clearContentPrefs);
        activity.startActivity(mainIntent);
        activity.finish();
    }

    /**
     * Perform logout with optional user confirmation dialog.
     *
     * @param activity the current activity
     * @param showConfirmation if true, show confirmation dialog before logout
     */
    public static void logoutWithConfirm(final Activity activity, boolean showConfirmation) {
        Runnable doLogout = new Runnable() {
            @Override
            public void run() {
                // This path never passes a package name or host, and it does not ask to clear
                // content preferences.
                logoutAndReturn(activity, null, null, false);
            }
        };

        if (!showConfirmation) {
            doLogout.run();
            return;
        }

        DialogUtil.showConfirm(StringResources.CONFIRM, StringResources.CANCEL, activity, new DialogUtil.ConfirmListener() {
            @Override
            public void onResult(boolean confirmed) {
                // Cancelling just closes the dialog without logging out.
                if (!confirmed) return;
                doLogout.run();
            }
        });
    }
}
