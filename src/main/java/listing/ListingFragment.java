/*
 * Downloads the JSON array at the lap_linkurl argument and adds one action row per link; a tap
 * hands the link's title and URL to the host when it implements Listener.
 */
package listing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.remote.ServerApi;
import app.ui.fragments.RowListFragment;

/**
 * The links of the JSON list at lap_linkurl: [{"title", "url"}].
 */
public class ListingFragment extends RowListFragment {

	public interface Listener {
		void onOpenLink(String title, String url);
	}

	@Override
	protected void loadRows() {
		// Needs arguments that hold lap_linkurl, since getArguments is used without a null check.
		ServerApi.download(getActivity(), getArguments().getString("lap_linkurl"), body -> {
			try {
				// A null body is read as an empty array and gives no rows.
				JSONArray list = new JSONArray(body == null ? "[]" : body);
				for (int i = 0; i < list.length(); ++i) {
					JSONObject link = list.getJSONObject(i);
					addActionRow(link.optString("title"), () -> invokeIfAssignable(Listener.class, listener -> listener.onOpenLink(link.optString("title"), link.optString("url"))));
				}
			} catch (JSONException e) {
				// On unreadable JSON clearRows is called, and the refresh below still runs.
				clearRows();
			}
			refresh();
		});
	}
}
