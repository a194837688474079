package model;

import entries.StartupItem;
import tabs.ListItem;

/**
 * Rules about the items the screens show.
 */
public final class Items {

	private Items() {
	}

	/** Shown for the moment only: the start-up item, which is not kept in a stack. */
	public static boolean isTransient(ListItem item) {
		// A null item, or any data other than a StartupItem, is not transient.
		return item != null && item.getData() instanceof StartupItem;
	}
}
