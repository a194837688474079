/*
 * Lists the locations array from the auth manager's settings JSON and checks the stored one; a tap
 * stores that location's key and tells a ContainerFragment.Listener host that this screen is
 * finished.
 */
package locations;

import org.json.JSONArray;
import org.json.JSONObject;

import app.AppEnvironment;
import app.ui.fragments.RowListFragment;
import core.ContainerFragment;

/**
 * The configuration's locations: the one chosen is stored in the app's settings.
 */
public class LocationsFragment extends RowListFragment {

	@Override
	protected void loadRows() {
		AppEnvironment environment = AppEnvironment.get(getContext());
		JSONArray list = environment.getAuthManager().getSettings().getJson().optJSONArray("locations");
		// The null check sits in the loop condition, so a missing locations array gives no rows.
		for (int i = 0; list != null && i < list.length(); ++i) {
			JSONObject location = list.optJSONObject(i);
			String key = location.optString("key");
			// With no stored location, getLocation gives null, so no row is checked.
			boolean chosen = key.equals(environment.data().settings().getLocation());
			addFullRow(location.optString("title"), null, null, chosen ? resources.R.drawable.ic_checkbox_checked : 0, () -> {
				environment.data().settings().setLocation(key);
				// The key is stored before the host is told, so the host reads the new location.
				invokeIfAssignable(ContainerFragment.Listener.class, listener -> listener.onFragmentFinished(LocationsFragment.class));
			});
		}
	}
}
