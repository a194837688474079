/*
 * Drives the launch and sign-in activities against StubServerRule and checks where they lead.
 * Launch routes a notification's date reference or link to the container, and otherwise to the
 * start screen. A login passes through the web login dialog, then a scheduled job, then the home
 * screen. Maintenance shows an error, and a logout intent clears the session and schedules a
 * clearing job. runJobs does the system's part by running each pending job on the test's job
 * service.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.AppEnvironment;
import app.TestApp;
import app.remote.StubServerRule;
import calendar.DetailActivity;
import common.PrefsCleaner;
import resources.R;
import web.InfoActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/** Runs the background jobs scheduled so far, as the system would. */
	private void runJobs() {
		JobScheduler scheduler = context.getSystemService(JobScheduler.class);
		for (JobInfo job : scheduler.getAllPendingJobs()) {
			// Each job is removed from the pending list before it runs, as the system does when it
			// starts a job.
			scheduler.cancel(job.getId());
			// The JobParameters carry only the job's id and extras; the other arguments are left
			// null or false.
			Robolectric.setupService(TestApp.Jobs.class).onStartJob(
					new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
		}
	}

	private Intent launch(Intent intent) {
		TestApp.Launch activity = Robolectric.buildActivity(TestApp.Launch.class, intent).setup().get();
		// The launch activity finishes during setup after starting its target, which is returned.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchOpensTheEntryTheLinkOrTheStartScreen() {
		stub.login();
		AppEnvironment.get(context).getAuthManager().update(context, false, false);
		Intent base = new Intent(context, TestApp.Launch.class);
		// A known date reference opens the detail screen for its entry; a second reference
		// resolves to another entry, checked through its title.
		Intent first = launch(new Intent(base).putExtra("lap_notification_date_ref", "1.1"));
		assertEquals(DetailActivity.class, first.getSerializableExtra("lap_fragment"));
		assertEquals("bio-1", first.getStringExtra("lap_detail_key_key"));
		assertEquals("Restmüll", launch(new Intent(base).putExtra("lap_notification_date_ref", "20261209.1")).getStringExtra("lap_title"));

		// An unknown date reference with a link falls back to a web screen on that link.
		Intent link = launch(new Intent(base).putExtra("lap_notification_date_ref", "unknown").putExtra("link_url", "http://127.0.0.1/x"));
		assertEquals(InfoActivity.class, link.getSerializableExtra("lap_fragment"));
		assertEquals("http://127.0.0.1/x", link.getBundleExtra("lap_fragment_arguments").getString("lap_linkurl"));

		// With neither extra, launch opens the start screen with FLAG_ACTIVITY_CLEAR_TOP as its
		// only flag.
		Intent start = launch(base);
		assertEquals(TestApp.Start.class.getName(), start.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags());
	}

	@Test
	public void aLoginReachesTheMainScreenThroughTheInitialLoad() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
		TestApp.Start start = Robolectric.buildActivity(TestApp.Start.class).setup().get();
		// The dialog fragment appears later, so the looper is idled until it is found by its tag.
		StubServerRule.idleUntil(() -> start.getSupportFragmentManager().findFragmentByTag("lap_login_dialog") != null);
		AlertDialog dialog = (AlertDialog) ((login.LoginDialogFragment) start.getSupportFragmentManager().findFragmentByTag("lap_login_dialog")).getDialog();
		WebView page = dialog.findViewById(R.id.web_view);
		// The dialog's web view first loads the login URL stored in PrefsCleaner.
		assertEquals(PrefsCleaner.get(PrefsCleaner.UrlKey.LOGIN_URL), shadowOf(page).getLastLoadedUrl());

		stub.login();
		// The stub login is made first; a page start at the success redirect URL then closes the
		// dialog.
		shadowOf(page).getWebViewClient().onPageStarted(page, PrefsCleaner.getSuccessRedirectUrl(), null);
		assertFalse(dialog.isShowing());
		StubServerRule.idleUntil(() -> !context.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
		// Until the scheduled job has run, the start screen opens nothing.
		assertNull(shadowOf(start).getNextStartedActivity());
		runJobs();
		// After the jobs run, the start screen finishes and opens the home screen, and the initial
		// load is no longer needed.
		StubServerRule.idleUntil(start::isFinishing);
		assertEquals(TestApp.Home.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertFalse(AppEnvironment.get(context).data().entries().needsInitialLoad());
	}

	@Test
	public void maintenanceShowsTheErrorDialog() throws Exception {
		stub.maintenance();
		Robolectric.buildActivity(TestApp.Start.class).setup();
		StubServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The dialog's message is the maintenance error string.
		assertEquals(context.getString(R.string.error_maintenance), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void theLogoutIntentClearsTheSession() throws Exception {
		stub.login();
		AppEnvironment.get(context).data().settings().setLocation("nord");
		// Besides logging out, the intent sets the server domain and asks for the prefs to be
		// cleared; the config URL checked below lies under that domain.
		Intent logout = new Intent(context, TestApp.Start.class).putExtra("lap_logout", true)
				.putExtra("lap_set_server_domain", stub.server.baseUrl()).putExtra("lap_clear_prefs", true);
		ActivityController<TestApp.Start> start = Robolectric.buildActivity(TestApp.Start.class, logout).setup();
		// Once the clearing job is scheduled, the cookie for the server and the location must both
		// be gone.
		StubServerRule.idleUntil(() -> !context.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
		assertNull(CookieManager.getInstance().getCookie(stub.server.baseUrl()));
		assertFalse(AppEnvironment.get(context).data().settings().hasLocation());
		assertEquals(stub.server.baseUrl() + "/config", PrefsCleaner.get(PrefsCleaner.UrlKey.CONFIG_URL));
		// The first pending job carries the type "CLR" in its extras.
		assertEquals("CLR", context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getExtras().getString("type"));

		// A later pause and resume shows the login dialog again.
		start.pause().resume();
		StubServerRule.idleUntil(() -> start.get().getSupportFragmentManager().findFragmentByTag("lap_login_dialog") != null);
		assertNotNull(start.get().getSupportFragmentManager().findFragmentByTag("lap_login_dialog"));
	}
}
