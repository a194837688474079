/*
 * Wraps the app's server calls. Each method reads its URL from PrefsCleaner, picks timeouts from
 * RequestTimeout, sends the request through RemoteRequest and turns the HTTP status into a small
 * enum or value. The config, update and version fetches share the private request method, which
 * also handles demo mode, the offline case and body size limits. The login and version checks feed
 * the session decisions in SessionManager.
 */
package app.remote;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.webkit.CookieManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.core.Logger;
import common.PrefsCleaner;
import app.AppEnvironment;

public abstract class ServerApi {

  /**
   * The body is set only with OK and a real response; errorDetail is set only with
   * ERROR_CONTENTLENGTH.
   */
  static class ApiResult {
    public final ApiStatus status;
    public final String body;
    public final String errorDetail;

    private ApiResult(ApiStatus status, String body) {
      this(status, body, null);
    }

    private ApiResult(ApiStatus status, String body, String errorDetail) {
      this.status    = status;
      this.body      = body;
      this.errorDetail = errorDetail;
    }
  }

  enum ApiStatus {
    /** Vorgang abgeschlossen */
    OK,
    /** Die URL wurde nicht gefunden (404) */
    INVALID_URL,
    /** Vorgang war nicht moeglich, weil kein Internet verfuegbar ist */
    ERROR_INTERNET,
    /** Der Server konnte nicht erreicht werden */
    ERROR_UNREACHABLE,
    /** Keine (gueltige) Session, oder der Benutzer ist ungueltig */
    UNAUTHENTICATED,
    /** Die App befindet sich im Wartungszustand */
    MAINTENANCE,
    /** Die Inhaltslaenge der Antwort passt nicht zur Erwartung */
    ERROR_CONTENTLENGTH,
    /** Alles was sonst noch */
    ERROR_UNKNOWN,
  }

  enum VersionStatus {
    /** Die Session ist gueltig */
    OK,
    /** Der Server hat mit einem unerwarteten Status geantwortet */
    ERROR_UNREACHABLE,
    /** Ungueltige Session oder Benutzer ungueltig. */
    UNAUTHENTICATED,
    /** Die App befindet sich im Wartungszustand */
    MAINTENANCE,
    /** Alles was sonst noch */
    ERROR_UNKNOWN
  }

  enum LoginStatus {
    OK,
    UNREACHABLE,
    MAINTENANCE
  }

  enum FcmStatus {
    /** Vorgang abgeschlossen */
    OK,
    /** Die Anfrage war ungueltig (400) */
    INVALID,
    /** Eine Session ist nicht aktiv, oder der Benutzer ist ungueltig */
    UNAUTHENTICATED,
    /** Der Server konnte nicht erreicht werden */
    ERROR_UNREACHABLE,
    /** Alles was sonst noch */
    ERROR_UNKNOWN
  }

  public interface ProgressListener {
    void onProgress(int progress);
  }

  /**
   * Returns the raw status, so the caller decides which codes count as a completed logout.
   */
  public static int logoutRequest(Context context) {
    String logoutUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.LOGOUT_URL);
    RequestTimeout timeouts = RequestTimeout.forMode(context, RequestTimeout.TimeoutMode.DEFAULT);
    RemoteRequest.Response response = RemoteRequest.fetch(context, logoutUrl, timeouts);

    return response.getCode();
  }

  public static VersionStatus checkVersion(Context context) {
    String versionUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.VERSION_URL);
    RequestTimeout timeouts = RequestTimeout.forModeWithPreset(context, RequestTimeout.TimeoutMode.DEFAULT, RequestTimeout.TimeoutPreset.SHORT);

    RemoteRequest.Response response = RemoteRequest.fetchLimited(context, versionUrl, timeouts, 0);
    int status = response.getCode();

    // Only 200, 401 and 503 get their own state. Codes 0 and -1 fall back to the local cookie
    // check, and every other code is reported as unreachable.
    if (status == 200) {
      return VersionStatus.OK;
    } else if (status == 401) {
      return VersionStatus.UNAUTHENTICATED;
    } else if (status == 503) {
      return VersionStatus.MAINTENANCE;
    } else if (status == 0 || status == -1) {
      return checkCookieSession(context);
    } else {
      return VersionStatus.ERROR_UNREACHABLE;
    }
  }

  public static VersionStatus checkCookieSession(Context context) {
    String versionUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.VERSION_URL);
    // Session cookies are removed before the cookie for the version URL is read, so only cookies
    // that survive that removal count; a null cookie string means no session.
    CookieManager.getInstance().removeSessionCookies(null);
    String cookieString = CookieManager.getInstance().getCookie(versionUrl);
    return (cookieString != null) ? VersionStatus.OK : VersionStatus.UNAUTHENTICATED;
  }

  public static ApiResult fetchConfig(Context context, boolean initialCall) {
    // The first call at launch uses the configured launch timeout and later calls the default one,
    // both falling back to the LONG preset.
    RequestTimeout timeouts = RequestTimeout.forModeWithPreset(context,
        initialCall ? RequestTimeout.TimeoutMode.LAUNCH : RequestTimeout.TimeoutMode.DEFAULT,
        RequestTimeout.TimeoutPreset.LONG);

    String configUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.CONFIG_URL);
    return request(context, configUrl, timeouts, 5000);
  }

  public static ApiResult fetchUpdate(Context context) {
    RequestTimeout timeouts = RequestTimeout.forMode(context, RequestTimeout.TimeoutMode.DEFAULT);
    String updateUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.UPDATE_URL);
    // Update responses get a limit of 100000, far above the 5000 for config and 10000 for version.
    return request(context, updateUrl, timeouts, 100000);
  }

  public static ApiResult fetchVersion(Context context, boolean forceRefresh) {
    String versionUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.VERSION_URL) + (forceRefresh ? "?renew=1" : "");
    RequestTimeout timeouts = RequestTimeout.forMode(context, RequestTimeout.TimeoutMode.DEFAULT);
    return request(context, versionUrl, timeouts, 10000);
  }

  public static String downloadString(Context context, String urlString, ProgressListener pl) {
    RequestTimeout timeouts = RequestTimeout.forMode(context, RequestTimeout.TimeoutMode.DEFAULT);
    // Any status other than 200 is logged and yields null; progress values are passed straight to
    // the caller's listener.
    RemoteRequest.Response response = RemoteRequest.fetchWithListener(context, urlString, false, timeouts, pl::onProgress);
    int status = response.getCode();
    if (status == 200) {
      return response.getBody();
    } else {
      Logger.warn("status: " + status);
    }
    return null;
  }

  /** Posts the form to the URL; the response's status, 0 without one. */
  public static int upload(Context context, String urlString, Map<String, String> form) {
    RequestTimeout timeouts = RequestTimeout.forMode(context, RequestTimeout.TimeoutMode.DEFAULT);
    return RemoteRequest.fetchWithParams(context, urlString, form, false, timeouts).getCode();
  }

  public interface DownloadCallback {
    void onDownloaded(String body);
  }

  /** Downloads on a background thread; the body (null on failure) comes back on the UI thread. */
  public static void download(Activity activity, String urlString, DownloadCallback callback) {
    // The network call runs on its own thread, and the callback is posted with runOnUiThread; it
    // receives null for a null URL or a failed download.
    new Thread(() -> {
      String body = urlString == null ? null : downloadString(activity, urlString, progress -> { });
      activity.runOnUiThread(() -> callback.onDownloaded(body));
    }, "download").start();
  }

  public static String getHost(String urlString) {
    if (urlString == null) return null;
    URL url;
    try {
      url = new URL(urlString);
    } catch (MalformedURLException e) {
      return null;
    }
    return url.getHost();
  }

  public static LoginStatus checkLogin(Context context) {
    String loginUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.LOGIN_URL);
    RequestTimeout timeouts = RequestTimeout.forModeWithPreset(context, RequestTimeout.TimeoutMode.DEFAULT, RequestTimeout.TimeoutPreset.SHORT);
    RemoteRequest.Response response = RemoteRequest.fetchLimited(context, loginUrl, timeouts, 0);
    // Only 200 and 503 are told apart; any other code counts as unreachable.
    if (response.getCode() == 200) {
      return LoginStatus.OK;
    } else if (response.getCode() == 503) {
      return LoginStatus.MAINTENANCE;
    } else {
      return LoginStatus.UNREACHABLE;
    }
  }

  public static boolean isSuccessUrl(String urlString) {
    return (urlString != null) && urlString.equals(PrefsCleaner.getSuccessRedirectUrl());
  }

  /**
   * Demo mode answers OK with a null body and sends nothing, so callers must accept a null body
   * even on OK. Any error reported by RemoteRequest maps to ERROR_CONTENTLENGTH before the status
   * is looked at.
   */
  private static ApiResult request(Context context, String url, RequestTimeout timeouts, int maxContentLength) {
    if (AppEnvironment.isDemoMode()) {
      // Demo-Modus: keine Anfrage
      return new ApiResult(ApiStatus.OK, null);
    }
    if (!NetworkMonitor.isOnline(context)) {
      return new ApiResult(ApiStatus.ERROR_INTERNET, null);
    }
    RemoteRequest.Response response = RemoteRequest.fetchLimited(context, url, timeouts, maxContentLength);
    if (response.getError() != null) {
      return new ApiResult(ApiStatus.ERROR_CONTENTLENGTH, null, response.getError());
    }
    int status = response.getCode();
    String body = response.getBody();
    if (status == 401) {
      return new ApiResult(ApiStatus.UNAUTHENTICATED, null);
    }
    if (status == 404) {
      return new ApiResult(ApiStatus.INVALID_URL, null);
    }
    if (status == 503) {
      return new ApiResult(ApiStatus.MAINTENANCE, null);
    }
    // A 200 without a body is ERROR_UNKNOWN, as is every status not handled above.
    if ((status == 200) && (body != null)) {
      return new ApiResult(ApiStatus.OK, body);
    } else {
      return new ApiResult(ApiStatus.ERROR_UNKNOWN, null);
    }
  }

  public static FcmStatus registerFcm(Context context, String registration, boolean unsubscribe) {
    if ((registration == null) || (registration.length() == 0)) {
      return FcmStatus.ERROR_UNKNOWN;
    }

    // getBytes() uses the platform's default charset; URL-safe Base64 without line breaks lets the
    // token travel as a plain form value.
    byte[] registrationData = registration.getBytes();
    String registrationB64 = Base64.encodeToString(registrationData, Base64.NO_WRAP | Base64.URL_SAFE);
    Map<String, String> postData = new HashMap<>();
    postData.put("fcm", "1");
    postData.put("registration", registrationB64);
    postData.put("unregister", (unsubscribe ? "1" : "0"));
    String updateFcmRegistrationUrl = PrefsCleaner.get(PrefsCleaner.UrlKey.UPDATE_FCM_REGISTRATION_URL);
    // Takes defaultPreset's timeouts directly, so timeouts configured in the color scheme do not
    // apply to this request.
    RequestTimeout timeouts = RequestTimeout.TimeoutPreset.defaultPreset.timeouts;
    RemoteRequest.Response request = RemoteRequest.fetchWithParams(context, updateFcmRegistrationUrl, postData, false, timeouts);
    int statusCode = request.getCode();
    if (statusCode == 200) {
      return FcmStatus.OK;
    } else if (statusCode == 400) {
      return FcmStatus.INVALID;
    } else if (statusCode == 401) {
      return FcmStatus.UNAUTHENTICATED;
    } else {
      return FcmStatus.ERROR_UNKNOWN;
    }
  }
}
