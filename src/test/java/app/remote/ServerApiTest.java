/*
 * Robolectric tests that drive ServerApi against the local server started by StubServerRule. Each
 * test gets its own copy of the server's data files, so it can delete, overwrite or flag them.
 * Each test checks how one call turns the server's answer, or the lack of one, into the API's
 * status enums. The calls cover config and update fetches, login and version checks, demo and
 * offline short-cuts, push registration and downloads that report progress. Only stub.login()
 * creates a login, so the order of calls in a test decides whether a request is authenticated.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppEnvironment;
import common.PrefsCleaner;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads the untouched file under stubs/data, not the rule's temp copy, so expected bodies stay
	 * the same even after a test edits that copy.
	 */
	private static String dataFile(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8);
	}

	@Test
	public void fetchesWhatTheServersDataHolds() throws Exception {
		ServerApi.ApiResult config = ServerApi.fetchConfig(context, true);
		assertEquals(ServerApi.ApiStatus.OK, config.status);
		// The expected body has $SERVER replaced by the running server's base URL, since that is
		// what the response is expected to contain.
		assertEquals(dataFile("config.json").replace("$SERVER", stub.server.baseUrl()), config.body);

		// checkLogin is expected to report OK even before login; fetchUpdate below needs the login
		// that stub.login() performs, as requestMapsStatusCodes shows.
		assertEquals(ServerApi.LoginStatus.OK, ServerApi.checkLogin(context));
		stub.login();
		ServerApi.ApiResult update = ServerApi.fetchUpdate(context);
		assertEquals(ServerApi.ApiStatus.OK, update.status);
		assertEquals(dataFile("update.json"), update.body);
		assertTrue(ServerApi.isSuccessUrl(stub.server.baseUrl() + "/login/success"));
		// UPDATE_URL follows the domain the rule stored, so its host is the loopback address the
		// server listens on.
		assertEquals("127.0.0.1", ServerApi.getHost(PrefsCleaner.get(PrefsCleaner.UrlKey.UPDATE_URL)));
	}

	@Test
	public void requestMapsStatusCodes() throws Exception {
		// Before stub.login() the update endpoint's answer maps to UNAUTHENTICATED.
		assertEquals(ServerApi.ApiStatus.UNAUTHENTICATED, ServerApi.fetchUpdate(context).status);

		stub.login();
		// Once logged in, a missing data file makes the request fail with ERROR_UNKNOWN, not with
		// UNAUTHENTICATED.
		Files.delete(stub.data.resolve("update.json"));
		assertEquals(ServerApi.ApiStatus.ERROR_UNKNOWN, ServerApi.fetchUpdate(context).status);

		// 6000 zero bytes make the config body too long, and the error detail has to name that
		// length.
		Files.write(stub.data.resolve("config.json"), new byte[6000]);
		ServerApi.ApiResult tooLong = ServerApi.fetchConfig(context, false);
		assertEquals(ServerApi.ApiStatus.ERROR_CONTENTLENGTH, tooLong.status);
		assertTrue(tooLong.errorDetail.contains("6000"));

		// The same server with an extra path in the domain yields INVALID_URL.
		PrefsCleaner.setServerDomain(context, stub.server.baseUrl() + "/elsewhere");
		assertEquals(ServerApi.ApiStatus.INVALID_URL, ServerApi.fetchConfig(context, false).status);

		// The maintenance flag file is created before the domain is restored, so both the config
		// fetch and the login check that follow see maintenance.
		stub.maintenance();
		PrefsCleaner.setServerDomain(context, stub.server.baseUrl());
		assertEquals(ServerApi.ApiStatus.MAINTENANCE, ServerApi.fetchConfig(context, false).status);
		assertEquals(ServerApi.LoginStatus.MAINTENANCE, ServerApi.checkLogin(context));
	}

	@Test
	public void offlineAndDemoModeMakeNoRequest() {
		// With demo_mode set, fetchConfig returns OK with a null body. The flag is cleared right
		// after so it cannot short-cut the offline check below.
		AppEnvironment.prefs().edit().putBoolean("demo_mode", true).commit();
		ServerApi.ApiResult demo = ServerApi.fetchConfig(context, false);
		assertEquals(ServerApi.ApiStatus.OK, demo.status);
		assertNull(demo.body);
		AppEnvironment.prefs().edit().putBoolean("demo_mode", false).commit();

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, fetchConfig reports ERROR_INTERNET.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(ServerApi.ApiStatus.ERROR_INTERNET, ServerApi.fetchConfig(context, false).status);
	}

	@Test
	public void checkVersionFollowsTheStatus() throws Exception {
		assertEquals(ServerApi.VersionStatus.UNAUTHENTICATED, ServerApi.checkVersion(context));
		stub.login();
		assertEquals(ServerApi.VersionStatus.OK, ServerApi.checkVersion(context));
		assertEquals(ServerApi.ApiStatus.OK, ServerApi.fetchVersion(context, true).status);

		// For the domain that fetchConfig rejects as INVALID_URL, checkVersion reports
		// ERROR_UNREACHABLE. The domain is restored so the maintenance check reaches the server.
		PrefsCleaner.setServerDomain(context, stub.server.baseUrl() + "/elsewhere");
		assertEquals(ServerApi.VersionStatus.ERROR_UNREACHABLE, ServerApi.checkVersion(context));
		PrefsCleaner.setServerDomain(context, stub.server.baseUrl());

		stub.maintenance();
		assertEquals(ServerApi.VersionStatus.MAINTENANCE, ServerApi.checkVersion(context));
	}

	@Test
	public void checkVersionWithoutConnectionFallsBackToTheCookie() {
		// With the server stopped, checkVersion goes by the stored cookie. A cookie with an
		// Expires attribute counts as a kept login; a session-only cookie does not.
		stub.server.stop();
		CookieManager.getInstance().setCookie(stub.server.baseUrl(), "session=kept; Expires=Wed, 01 Jan 2031 00:00:00 GMT");
		assertEquals(ServerApi.VersionStatus.OK, ServerApi.checkVersion(context));

		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().setCookie(stub.server.baseUrl(), "session=only-for-now");
		assertEquals(ServerApi.VersionStatus.UNAUTHENTICATED, ServerApi.checkVersion(context));
	}

	@Test
	public void registerFcmPostsTheRegistration() {
		// An empty token fails with ERROR_UNKNOWN even before login, while a real token before
		// login gives UNAUTHENTICATED. Passing true appends ";unregister=1", and the token's
		// special characters must reach the server unchanged.
		assertEquals(ServerApi.FcmStatus.ERROR_UNKNOWN, ServerApi.registerFcm(context, "", false));
		assertEquals(ServerApi.FcmStatus.UNAUTHENTICATED, ServerApi.registerFcm(context, "token", false));
		stub.login();
		assertEquals(ServerApi.FcmStatus.OK, ServerApi.registerFcm(context, "token?>>", true));
		assertEquals("token?>>;unregister=1", stub.server.lastRegistration);
	}

	@Test
	public void downloadStringReportsProgress() {
		int[] last = {-1};
		// The callback's last progress value must be 100 for a page that loads. The login page
		// loads without a login, whereas UPDATE_URL without a login yields null.
		String body = ServerApi.downloadString(context, PrefsCleaner.get(PrefsCleaner.UrlKey.LOGIN_URL), progress -> last[0] = progress);
		assertTrue(body.contains("<form"));
		assertEquals(100, last[0]);
		assertNull(ServerApi.downloadString(context, PrefsCleaner.get(PrefsCleaner.UrlKey.UPDATE_URL), progress -> { }));
	}
}
