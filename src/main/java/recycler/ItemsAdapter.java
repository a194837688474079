package recycler;

import java.util.ArrayList;
import java.util.List;

import adapters.BaseRecyclerAdapter;

/**
 * An adapter over a list of items that it holds itself.
 */
public abstract class ItemsAdapter extends BaseRecyclerAdapter {

	private final List<Object> items = new ArrayList<>();

	/**
	 * Throws for a position outside 0 to getItemCount() - 1.
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * The items are copied into this adapter's own list, so later changes to added show only once
	 * added again.
	 */
	public void addItems(List<?> added) {
		items.addAll(added);
		notifyDataSetChanged();
	}
}
