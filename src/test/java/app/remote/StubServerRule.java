package app.remote;

import android.webkit.CookieManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import common.PrefsCleaner;
import server.AppServer;

/** Starts the stand-in server of stubs/ on loopback, on a copy of its data, and points the app at it. */
public class StubServerRule extends ExternalResource {

	public AppServer server;
	public Path data;

	@Override
	protected void before() throws IOException {
		// Tests delete or overwrite files in this copy, so stubs/data itself is never changed.
		data = Files.createTempDirectory("stub-data");
		Path stubs = Paths.get("stubs/data");
		try (var files = Files.walk(stubs)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Files.walk lists each directory before its entries, so subdirectories exist
				// before their files. The root maps onto the still-empty data directory, which
				// REPLACE_EXISTING allows.
				Files.copy(file, data.resolve(stubs.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Port 0 takes a free port; baseUrl() carries the one chosen.
		server = AppServer.start(0, data);
		PrefsCleaner.setServerDomain(RuntimeEnvironment.getApplication(), server.baseUrl());
		// Clears cookies so no session from an earlier test carries over.
		CookieManager.getInstance().removeAllCookies(null);
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Logs in through the login page's form, as the login screen does. */
	public void login() {
		java.util.Map<String, String> form = java.util.Map.of("user", "tester", "password", "secret");
		RemoteRequest.fetchWithParams(RuntimeEnvironment.getApplication(), PrefsCleaner.get(PrefsCleaner.UrlKey.LOGIN_URL),
				form, false, RequestTimeout.TimeoutPreset.SHORT.timeouts);
	}

	/** Fetches the app configuration from the stand-in, as the start screen does. */
	public void refreshConfig() throws InterruptedException {
		boolean[] done = {false};
		app.AppEnvironment.get(RuntimeEnvironment.getApplication()).getAuthManager().refresh(RuntimeEnvironment.getApplication(), null, result -> done[0] = true);
		idleUntil(() -> done[0]);
	}

	/** Runs the main looper, for five seconds at most, until the condition holds (background work posts to it). */
	public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 10 ms is about five seconds. On timeout it returns silently, so the caller
		// has to assert the outcome itself.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); ++i) {
			Thread.sleep(10);
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	public void maintenance() throws IOException {
		// createFile throws if the marker already exists, so call this at most once per test.
		Files.createFile(data.resolve("maintenance"));
	}
}
