package nav;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

import app.AppEnvironment;
import app.remote.ServerApi;
import app.ui.fragments.RowListFragment;
import menu.MenuItem;

/**
 * One level of menu items: the children of the item its detail key names, or the JSON list at
 * lap_linkurl (the item's URL where the arguments give none).
 */
public class NavFragment extends RowListFragment {

	public interface Listener {
		void onMenuItemSelected(MenuItem item);
	}

	@Override
	protected void loadRows() {
		Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		MenuItem item = (MenuItem) AppEnvironment.get(getContext()).data().findItem(arguments.getString("lap_detail_key_key"));
		String url = arguments.getString("lap_linkurl", item == null ? null : item.getUrl());
		if (item != null && !item.getChildren().isEmpty()) {
			showItems(item.getChildren());
		} else {
			ServerApi.download(getActivity(), url, body -> {
				try {
					showItems(MenuItem.parseAll(body == null ? null : new JSONArray(body)));
				} catch (JSONException e) {
					showItems(MenuItem.parseAll(null));
				}
			});
		}
	}

	private void showItems(List<MenuItem> items) {
		clearRows();
		for (MenuItem item : items) {
			addActionRow(item.getTitle(), () -> {
				if (getActivity() instanceof Listener) {
					((Listener) getActivity()).onMenuItemSelected(item);
				}
			});
		}
		refresh();
	}
}
