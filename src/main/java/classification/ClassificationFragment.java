/*
 * Downloads a JSON array of classification entries from the URL in the lap_linkurl argument, turns
 * each into an index item titled by the entry, and refreshes the list. Each entry is also stored
 * by key in a static map, which ClassificationDetailFragment reads through findEntry.
 */
package classification;

import android.os.Bundle;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.remote.ServerApi;
import app.ui.fragments.ItemListFragment;
import category.ClassificationEntry;

/**
 * The A-Z list of the classification entries at lap_linkurl.
 */
public class ClassificationFragment extends ItemListFragment<ClassificationEntry> {

	public interface Listener {
		void onClassificationEntrySelected(ClassificationEntry entry);
	}

	/** The entries loaded in this process, by key, for their detail screen. */
	private static final Map<String, ClassificationEntry> loaded = new HashMap<>();
	/**
	 * Null until the download callback has run.
	 */
	private List<IndexItem> items;

	static ClassificationEntry findEntry(String key) {
		return loaded.get(key);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ServerApi.download(getActivity(), getArguments().getString("lap_linkurl"), body -> {
			items = new ArrayList<>();
			try {
				// A null body parses as an empty array.
				JSONArray list = new JSONArray(body == null ? "[]" : body);
				for (int i = 0; i < list.length(); ++i) {
					ClassificationEntry entry = new ClassificationEntry(list.getJSONObject(i));
					// A later entry with the same key replaces the earlier one in the map.
					loaded.put(entry.getKey(), entry);
					items.add(new IndexItem(entry.getTitle(), false, entry.getTitle(), entry));
				}
			} catch (JSONException e) {
				// A parse error drops the items already built, but entries put into the map before
				// it stay there.
				items.clear();
			}
			refreshItems();
		});
	}

	@Override
	protected List loadItems() {
		return items;
	}

	@Override
	protected void onItemClicked(Object item) {
		invokeIfAssignable(Listener.class, listener -> listener.onClassificationEntrySelected((ClassificationEntry) item));
	}
}
