package nav;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.AppEnvironment;
import app.remote.ServerApi;
import menu.MenuItem;
import tabs.ItemListFragment;
import tabs.ListItem;

/**
 * One level of menu items: the children of the item its detail key names, the JSON list at
 * lap_linkurl (the item's URL where the arguments give none), or else the item itself. A tap goes
 * to a master-detail activity as onItemSelected, to another as onMenuItemSelected.
 */
public class NavFragment extends ItemListFragment {

	public interface Listener {
		void onMenuItemSelected(MenuItem item);
	}

	@Override
	protected void loadRows() {
		// Missing arguments count as empty.
		Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		MenuItem item = (MenuItem) AppEnvironment.get(getContext()).data().findItem(arguments.getString("lap_detail_key_key"));
		// Bundle.getString falls back to the item's URL when lap_linkurl is missing or null.
		String url = arguments.getString("lap_linkurl", item == null ? null : item.getUrl());
		// Children win over a URL. An item with neither children nor a URL shows itself as the
		// only row.
		if (item != null && !item.getChildren().isEmpty()) {
			show(item.getChildren());
		} else if (item != null && url == null) {
			show(Collections.singletonList(item));
		} else {
			ServerApi.download(getActivity(), url, body -> {
				try {
					// A null body gives an empty list through parseAll.
					show(MenuItem.parseAll(body == null ? null : new JSONArray(body)));
				} catch (JSONException e) {
					// A malformed body shows an empty list.
					show(Collections.emptyList());
				}
			});
		}
	}

	private void show(List<MenuItem> items) {
		List<ListItem> rows = new ArrayList<>();
		for (MenuItem each : items) {
			rows.add(new ListItem(each));
		}
		showItems(rows);
	}

	@Override
	protected void onItemTapped(ListItem item) {
		// A master-detail activity gets the tap through the base class as onItemSelected.
		if (getActivity() instanceof OnItemSelectedListener) {
			super.onItemTapped(item);
		} else {
			invokeIfAssignable(Listener.class, listener -> listener.onMenuItemSelected(item.getData()));
		}
	}
}
