/*
 * Sends GET or form POST requests with OkHttp and turns each outcome into a Response holding the
 * status code, the body or an error text. All calls go through execute, which builds a client for
 * that call from one shared client with the caller's timeouts and redirect choice. It then reads
 * the body through HttpBodyReader, with an optional length limit and progress listener. Cookies go
 * through a jar backed by the WebView's CookieManager, so a cookie set by either side is seen by
 * the other.
 */
package app.remote;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP requests to the app's server. The session's cookies live in the WebView's CookieManager, so
 * requests and the login page share one session.
 */
final class RemoteRequest {

	public interface ProgressListener {
		void onProgress(int progress);
	}

	/**
	 * The status code (-1 when no answer came), the body of a successful answer, and the error
	 * text of a failed transfer.
	 */
	static final class Response {
		private final int code;
		private final String body;
		private final String error;

		private Response(int code, String body, String error) {
			this.code = code;
			this.body = body;
			this.error = error;
		}

		int getCode() {
			return code;
		}

		String getBody() {
			return body;
		}

		String getError() {
			return error;
		}
	}

	/**
	 * Stores each received cookie in the CookieManager under the request URL. For a request, it
	 * rebuilds OkHttp cookies from the manager's header string, so "sid=abc; lang=en" yields two
	 * cookies; pairs that Cookie.parse rejects are dropped.
	 */
	private static final CookieJar COOKIES = new CookieJar() {
		@Override
		public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
			for (Cookie cookie : cookies) {
				CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
			}
		}

		@Override
		public List<Cookie> loadForRequest(HttpUrl url) {
			List<Cookie> cookies = new ArrayList<>();
			String header = CookieManager.getInstance().getCookie(url.toString());
			if (header != null) {
				for (String pair : header.split(";")) {
					Cookie cookie = Cookie.parse(url, pair.trim());
					if (cookie != null) {
						cookies.add(cookie);
					}
				}
			}
			return cookies;
		}
	};

	private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(COOKIES).build();

	private RemoteRequest() {
	}

	static Response fetch(Context context, String url, RequestTimeout timeouts) {
		return fetchLimited(context, url, timeouts, 0);
	}

	/**
	 * maxLength 0 reads a body of any length; above 0 the answer must declare a length up to it.
	 */
	static Response fetchLimited(Context context, String url, RequestTimeout timeouts, int maxLength) {
		return execute(context, url, null, true, timeouts, maxLength, null);
	}

	static Response fetchWithListener(Context context, String url, boolean followRedirects, RequestTimeout timeouts, ProgressListener listener) {
		return execute(context, url, null, followRedirects, timeouts, 0, listener);
	}

	/**
	 * Posts the parameters as a form.
	 */
	static Response fetchWithParams(Context context, String url, Map<String, String> params, boolean followRedirects, RequestTimeout timeouts) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.add(param.getKey(), param.getValue());
		}
		return execute(context, url, form.build(), followRedirects, timeouts, 0, null);
	}

	private static Response execute(Context context, String url, FormBody post, boolean followRedirects,
									RequestTimeout timeouts, long maxLength, ProgressListener listener) {
		okhttp3.Response response = null;
		try {
			Request.Builder request = new Request.Builder().url(url)
					.header("User-Agent", NetworkMonitor.getUserAgent(context));
			if (post != null) {
				request.post(post);
			}
			// newBuilder shares the base client's connection pool and cookie jar; only the
			// timeouts and the redirect handling differ per call.
			OkHttpClient client = CLIENT.newBuilder()
					.connectTimeout(timeouts.connectTimeoutMs, TimeUnit.MILLISECONDS)
					.readTimeout(timeouts.readTimeoutMs, TimeUnit.MILLISECONDS)
					.followRedirects(followRedirects)
					.build();
			response = client.newCall(request.build()).execute();
			HttpBodyReader.FetchResult result = new HttpBodyReader().fetch(response, maxLength,
					listener != null ? listener : progress -> { });
			return new Response(response.code(), result.getBody(), null);
		} catch (HttpBodyReader.ContentLengthException e) {
			return new Response(response.code(), null, e.getMessage());
		} catch (IOException | IllegalArgumentException e) {
			// An IllegalArgumentException comes from a malformed URL in Request.Builder.url,
			// before any response exists.
			if (response != null && response.code() >= 300) {
				// an answer without a usable body: its status code is the result
				return new Response(response.code(), null, null);
			}
			// With no response the code is -1. String.valueOf turns an exception without a message
			// into the text "null", so error is never null on this path.
			return new Response(response != null ? response.code() : -1, null, String.valueOf(e.getMessage()));
		} finally {
			// Closing the response releases its connection on every path, including the early
			// returns above.
			if (response != null) {
				response.close();
			}
		}
	}
}
