/*
 * Checks RequestTimeout and NetworkMonitor against settings and connectivity set up in
 * Robolectric. Timeouts come from seconds in the config stored in the auth_manager preferences, or
 * from a preset when the config gives none for the mode or gives 0. The connection type follows
 * the active network's type and state. The user agent includes the device model.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void configure(String json) {
		// The config is stored as JSON under "config" and written with commit, so the next read
		// sees it.
		context.getSharedPreferences("auth_manager", Context.MODE_PRIVATE).edit().putString("config", json).commit();
	}

	@Test
	public void timeoutsComeFromTheConfiguredSeconds() {
		RequestTimeout preset = RequestTimeout.TimeoutPreset.SHORT.timeouts;
		// With no config stored, the given preset's timeouts are returned unchanged.
		assertEquals(preset, RequestTimeout.forModeWithPreset(context, RequestTimeout.TimeoutMode.DEFAULT, RequestTimeout.TimeoutPreset.SHORT));

		configure("{\"default_timeout\": 12, \"launch_timeout\": 31}");
		RequestTimeout configured = RequestTimeout.forModeWithPreset(context, RequestTimeout.TimeoutMode.DEFAULT, RequestTimeout.TimeoutPreset.SHORT);
		// 12 seconds become 12000 ms for both the connect and the read timeout.
		assertEquals(12000, configured.connectTimeoutMs);
		assertEquals(12000, configured.readTimeoutMs);
		// The LAUNCH mode still gets the preset here, although launch_timeout is 31.
		assertEquals(preset, RequestTimeout.forModeWithPreset(context, RequestTimeout.TimeoutMode.LAUNCH, RequestTimeout.TimeoutPreset.SHORT));

		configure("{\"default_timeout\": 0}");
		// A default timeout of 0 falls back to the default preset's timeouts.
		assertEquals(RequestTimeout.TimeoutPreset.defaultPreset.timeouts, RequestTimeout.forMode(context, RequestTimeout.TimeoutMode.DEFAULT));
	}

	private static NetworkInfo network(int type, String typeName, NetworkInfo.DetailedState state) {
		// The coarse state is DISCONNECTED only for a disconnected detailed state and CONNECTING
		// otherwise; the type name is set by reflection on mTypeName.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.DISCONNECTED
				? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTING);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void connectionTypes() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.DetailedState.CONNECTED));
		assertEquals(NetworkMonitor.ConnectionType.MOBILE_DATA, NetworkMonitor.getConnectionType(context));

		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.CONNECTING));
		// A Wi-Fi network that is still connecting counts as any-but-mobile and as online.
		assertEquals(NetworkMonitor.ConnectionType.ANY_BUT_MOBILE_DATA, NetworkMonitor.getConnectionType(context));
		assertTrue(NetworkMonitor.isOnline(context));

		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.DISCONNECTED));
		// A disconnected network gives NONE, whatever its type.
		assertEquals(NetworkMonitor.ConnectionType.NONE, NetworkMonitor.getConnectionType(context));
	}

	@Test
	public void userAgentNamesAppVersionAndDevice() {
		String agent = NetworkMonitor.getUserAgent(context);
		// The agent must read "Android / ", two space-separated parts, the model in brackets, then
		// " / " and more text.
		assertTrue(agent, agent.matches("Android / .+ .+ \\(" + java.util.regex.Pattern.quote(Build.MODEL) + "\\) / .+"));
	}
}
