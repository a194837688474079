package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.AppEnvironment;
import app.launch.AuthActivity;
import common.PrefsCleaner;
import menu.MenuItem;
import navigation.StackActivity;
import resources.R;
import server.AppServer;
import tabs.ItemListFragment;
import tabs.ListItem;

/**
 * Starts the example app as Android would, under Robolectric: the launcher activity, then each
 * activity it starts. It signs in through the stand-in server of stubs/ (on loopback, serving
 * stubs/data) as a user would, reaches the main screen and opens the screen that -Dexample.open
 * names (a menu item key or a command URL, "abc" by default) as a tap would. Each screen is
 * printed (activity, title, texts) and saved as a PNG in target/example-screens.
 *
 * Run: mvn -B test -Dtest=ExampleRun -Dexample.open=services
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

	private final Context context = RuntimeEnvironment.getApplication();
	private final File screens = new File("target/example-screens");
	private int count;

	@Test
	public void run() throws Exception {
		// The server's base URL becomes the app's server domain before any activity starts, so
		// every request of the run goes to it.
		AppServer server = AppServer.start(0, Paths.get("stubs/data"));
		try {
			PrefsCleaner.setServerDomain(context, server.baseUrl());
			screens.mkdirs();
			// Follows the chain of screens as the system would. Each started intent becomes the
			// next activity, until one leaves the app or none is started.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			boolean opened = false;
			while (intent != null) {
				// An intent without a component goes to another app, such as a browser or a
				// settings page, which Robolectric cannot build here, so the run stops.
				if (intent.getComponent() == null) {
					System.out.println("== opens outside the app: " + intent.getAction() + " " + intent.getDataString());
					break;
				}
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
				Activity activity = controller.get();
				// Waits until the activity finishes, starts another screen or has shown its
				// downloads, whichever comes first.
				settle("the screen of " + activity.getClass().getSimpleName(),
						() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null || loaded());
				show(titleOf(activity), activity, activity.getWindow().getDecorView());
				if (activity instanceof AuthActivity) {
					signIn(controller, server);
				} else if (activity instanceof StackActivity && !opened) {
					opened = true;
					open((StackActivity) activity, System.getProperty("example.open", "abc"));
				}
				// Takes the started intent off the shadow's queue. Null ends the loop.
				intent = shadowOf(activity).getNextStartedActivity();
			}
			// Without a main screen, the launch or sign-in stopped early, so the run fails rather
			// than passing.
			if (!opened) {
				throw new AssertionError("the run ended before the main screen");
			}
		} finally {
			// Stopped even when an assertion fails.
			server.stop();
		}
	}

	/** The login page's form, posted as the page would, then the success URL handed to the dialog's page. */
	private void signIn(ActivityController<? extends Activity> controller, AppServer server) throws Exception {
		AuthActivity start = (AuthActivity) controller.get();
		// The dialog may never appear when the activity finishes first; then the form is skipped.
		settle("the login dialog", () -> start.getSupportFragmentManager().findFragmentByTag("lap_login_dialog") != null || start.isFinishing());
		DialogFragment login = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("lap_login_dialog");
		if (login != null) {
			show("Anmeldung", start, login.getDialog().getWindow().getDecorView());
			HttpURLConnection post = (HttpURLConnection) new URL(PrefsCleaner.get(PrefsCleaner.UrlKey.LOGIN_URL)).openConnection();
			// Redirects are not followed, so Set-Cookie and Location come from the login response
			// itself.
			post.setInstanceFollowRedirects(false);
			post.setDoOutput(true);
			try (OutputStream out = post.getOutputStream()) {
				out.write("user=beispiel&password=geheim".getBytes(StandardCharsets.UTF_8));
			}
			// The session cookie goes into the WebView's cookie store, as if the page had received
			// it.
			CookieManager.getInstance().setCookie(server.baseUrl(), post.getHeaderField("Set-Cookie"));
			// Location is joined to the base URL as a path, e.g. "/done" gives baseUrl() +
			// "/done".
			String location = server.baseUrl() + post.getHeaderField("Location");
			WebView page = login.getDialog().findViewById(R.id.web_view);
			// The dialog's client sees the success URL start loading, as it would after the
			// redirect.
			shadowOf(page).getWebViewClient().onPageStarted(page, location, null);
		}
		// as the system and the user: the background jobs run, the permission prompt is answered
		boolean[] answered = {false};
		// Robolectric's JobScheduler only records jobs, so each poll runs the pending ones itself.
		settle("the sign-in to end", () -> {
			runJobs();
			// Answered once. The request's intent is taken off the queue so the outer loop never
			// starts it, the permission is granted, and pause and resume let the activity see the
			// new state.
			if (!answered[0] && shadowOf(start).getLastRequestedPermission() != null) {
				answered[0] = true;
				shadowOf(start).getNextStartedActivity();
				shadowOf(start.getApplication()).grantPermissions(shadowOf(start).getLastRequestedPermission().requestedPermissions);
				controller.pause().resume();
			}
			return start.isFinishing();
		});
	}

	/** Opens a menu item as its row's tap does, or a command URL as a page's link does. */
	private void open(StackActivity main, String target) {
		System.out.println("== open " + target);
		Object item = AppEnvironment.get(main).data().findItem(target);
		if (item instanceof MenuItem) {
			main.onItemSelected(new ItemListFragment.ItemSelection(new ListItem((MenuItem) item), ((MenuItem) item).getParameters()));
		} else {
			web.CommandRouter.route(target, target, main, null);
		}
		settle("the screen " + target, () -> shadowOf(main).peekNextStartedActivity() != null || loaded());
		if (shadowOf(main).peekNextStartedActivity() == null) {
			show(titleOf(main), main, main.getWindow().getDecorView());
		}
	}

	private void runJobs() {
		JobScheduler scheduler = context.getSystemService(JobScheduler.class);
		for (JobInfo job : scheduler.getAllPendingJobs()) {
			scheduler.cancel(job.getId());
			// Cancelled before it runs, so a job that schedules itself again under its id runs
			// again on the next poll instead of twice in one.
			Robolectric.setupService(ExampleApp.Jobs.class).onStartJob(
					new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
		}
	}

	/** Lets the main thread and the app's downloads go on until the condition holds; fails after 30 seconds without it. */
	private static void settle(String what, BooleanSupplier done) {
		// 1500 rounds of 20 ms make the 30 seconds.
		for (int i = 0; !done.getAsBoolean(); ++i) {
			if (i == 1500) {
				throw new AssertionError("waited 30 s in vain for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag and goes on polling.
				Thread.currentThread().interrupt();
			}
			// Runs what was posted to the main thread, such as the results of downloads.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The app's downloads (ServerApi.download's threads) are over and the main thread has shown what they brought. */
	private static boolean loaded() {
		// Downloads are known only by their thread's name "download"; threads named otherwise are
		// not waited for.
		return Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> "download".equals(thread.getName()))
				&& shadowOf(Looper.getMainLooper()).isIdle();
	}

	private static CharSequence titleOf(Activity activity) {
		// Every screen of the run must be an AppCompatActivity; any other activity fails this
		// cast.
		androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
		return bar == null ? activity.getTitle() : bar.getTitle();
	}

	private void show(CharSequence title, Activity activity, View root) {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " \u00ab" + title + "\u00bb" + texts);
		// Finishing screens and views not yet laid out are only printed: a bitmap with width 0
		// cannot be created.
		if (activity.isFinishing() || root.getWidth() == 0) {
			return;
		}
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// Numbered in the order shown, e.g. "03-Main.png".
		File file = new File(screens, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("   " + file);
	}

	private static void collect(View view, StringBuilder texts) {
		// Only visible texts that are not empty are printed.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
