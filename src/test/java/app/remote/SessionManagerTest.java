/*
 * Robolectric tests for SessionManager's asynchronous session checks, logout, cookie reset and the
 * navigation back to the start or home screen. AsyncTask work runs on the calling thread. Each
 * call that takes a callback is followed by idling the main looper, so results land in a shared
 * list and are read back at index 0. What a check reports depends on the server from
 * StubServerRule and on cookies placed directly in CookieManager. Activities built by Robolectric
 * record the intents and dialogs that the navigation helpers produce.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.AppEnvironment;
import app.TestApp;
import app.core.DataSourceEvents;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Collects callback values. It is cleared before every call, so index 0 always holds the
	 * result of the latest call.
	 */
	private final List<Object> results = new ArrayList<>();

	@Before
	public void runTasksInPlace() {
		// Runs every AsyncTask body inline, so only work posted to the main looper waits for
		// idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private Object check(boolean offlineHint) {
		results.clear();
		// The callback must be delivered on the main thread, and idle() runs it before the result
		// is read.
		SessionManager.checkSession(context, offlineHint, state -> {
			assertTrue(Looper.getMainLooper().isCurrentThread());
			results.add(state);
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Throws IndexOutOfBoundsException if no callback arrived, which fails the test.
		return results.get(0);
	}

	private void keepPersistentCookie() {
		// A cookie with an Expires attribute persists, and the checks below take it as a sign of
		// an earlier login when the server cannot confirm one.
		CookieManager.getInstance().setCookie(stub.server.baseUrl(), "session=kept; Expires=Wed, 01 Jan 2031 00:00:00 GMT");
	}

	@Test
	public void checkSessionAsksLoginThenVersion() {
		assertEquals(SessionManager.AuthState.UNAUTHENTICATED, check(false));
		stub.login();
		assertEquals(SessionManager.AuthState.AUTHENTICATED, check(false));

		// In demo mode the check reports AUTHENTICATED even with the server stopped. The flag is
		// cleared afterwards so later tests start outside demo mode.
		AppEnvironment.prefs().edit().putBoolean("demo_mode", true).commit();
		stub.server.stop();
		assertEquals(SessionManager.AuthState.AUTHENTICATED, check(false));
		AppEnvironment.prefs().edit().putBoolean("demo_mode", false).commit();
	}

	@Test
	public void checkSessionFallsBackToAPersistentCookie() throws Exception {
		// With offlineHint set and no login, the check reports UNREACHABLE. Maintenance is
		// reported ahead of the missing login, but a persistent cookie turns it into
		// AUTHENTICATED, even after the server stops. Once the cookies are removed, the stopped
		// server gives UNREACHABLE.
		assertEquals(SessionManager.AuthState.UNREACHABLE, check(true));
		stub.maintenance();
		assertEquals(SessionManager.AuthState.MAINTENANCE, check(false));
		keepPersistentCookie();
		assertEquals(SessionManager.AuthState.AUTHENTICATED, check(false));
		stub.server.stop();
		assertEquals(SessionManager.AuthState.AUTHENTICATED, check(true));
		CookieManager.getInstance().removeAllCookies(null);
		assertEquals(SessionManager.AuthState.UNREACHABLE, check(false));
	}

	@Test
	public void isLoginSuccessUrlMatchesExactly() {
		assertTrue(SessionManager.isLoginSuccessUrl(stub.server.baseUrl() + "/login/success"));
		// Only the exact success URL matches; a query string or null does not.
		assertFalse(SessionManager.isLoginSuccessUrl(stub.server.baseUrl() + "/login/success?x=1"));
		assertFalse(SessionManager.isLoginSuccessUrl(null));
	}

	private Object logout() {
		results.clear();
		// A stored user in the session prefs lets each logout show that the prefs are emptied. The
		// server's cookie must also be gone, whatever result is reported.
		context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("user", "tester").commit();
		SessionManager.logout(context, results::add);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(CookieManager.getInstance().getCookie(stub.server.baseUrl()));
		assertTrue(context.getSharedPreferences("session", Context.MODE_PRIVATE).getAll().isEmpty());
		return results.get(0);
	}

	@Test
	public void logoutClearsTheSessionWhateverTheServerSays() {
		List<String> events = new ArrayList<>();
		DataSourceEvents.Subscription subscription = DataSourceEvents.LOGOUT_REQUESTED.subscribe(context,
				(error, title, message, handled) -> events.add("logout"));

		stub.login();
		// Each logout fires LOGOUT_REQUESTED once. A second logout, with no session left, still
		// reports SUCCESS.
		assertEquals(SessionManager.LogoutResult.SUCCESS, logout());
		assertEquals(1, events.size());
		assertEquals(SessionManager.LogoutResult.SUCCESS, logout());
		stub.server.stop();
		keepPersistentCookie();
		// With the server stopped the result is UNREACHABLE, yet cookie and prefs are still
		// cleared, as logout() asserts.
		assertEquals(SessionManager.LogoutResult.UNREACHABLE, logout());
		DataSourceEvents.unsubscribe(context, subscription);

		// The three earlier logouts gave three events. This logout, with a null callback, runs
		// after unsubscribing, so the count must stay at three.
		SessionManager.logout(context, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, events.size());
	}

	@Test
	public void resetSessionDropsTheSessionCookiesOnly() {
		CookieManager.getInstance().setCookie(stub.server.baseUrl(), "visit=now");
		keepPersistentCookie();
		// Only the cookie without Expires is dropped. The persistent one survives, and the
		// reported state is UNAUTHENTICATED.
		SessionManager.resetSession(context, null, null, results::add);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SessionManager.AuthState.UNAUTHENTICATED, results.get(0));
		assertEquals("session=kept", CookieManager.getInstance().getCookie(stub.server.baseUrl()));
	}

	@Test
	public void logoutAndReturnRestartsTheStartScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The intent to the start screen uses exactly FLAG_ACTIVITY_CLEAR_TOP and carries the
		// logout flag, the package and domain extras and the clear-prefs flag. The calling
		// activity is finished.
		SessionManager.logoutAndReturn(activity, "pkg", "example.org", true);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestApp.Start.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertTrue(intent.getBooleanExtra("lap_logout", false));
		assertEquals("pkg", intent.getStringExtra("lap_set_package_name"));
		assertEquals("example.org", intent.getStringExtra("lap_set_server_domain"));
		assertTrue(intent.getBooleanExtra("lap_clear_prefs", false));
		assertTrue(activity.isFinishing());

		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// Null package and domain leave those extras out entirely instead of adding them with null
		// values.
		SessionManager.logoutAndReturn(other, null, null, false);
		intent = shadowOf(other).getNextStartedActivity();
		assertFalse(intent.hasExtra("lap_set_package_name"));
		assertFalse(intent.hasExtra("lap_set_server_domain"));
		assertFalse(intent.getBooleanExtra("lap_clear_prefs", true));

		Activity third = Robolectric.buildActivity(Activity.class).setup().get();
		// returnToMain targets the home screen and sets no logout extra.
		SessionManager.returnToMain(third);
		intent = shadowOf(third).getNextStartedActivity();
		assertEquals(TestApp.Home.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("lap_logout"));
	}

	@Test
	public void logoutWithConfirmAsksFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The negative button closes the dialog without starting an activity. A second dialog's
		// positive button restarts with lap_logout set.
		SessionManager.logoutWithConfirm(activity, true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Abbrechen", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		SessionManager.logoutWithConfirm(activity, true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("lap_logout", false));
	}
}
