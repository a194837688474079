package tabs;

import menu.MenuItem;

/**
 * A menu item in a list; a detail item (one with children) opens in the stack as a further list.
 */
public class ListItem {

	private final MenuItem data;

	public ListItem(MenuItem data) {
		this.data = data;
	}

	public MenuItem getData() {
		return data;
	}

	public boolean isDetail() {
		// Detail means at least one child; an empty children list makes a leaf.
		return !data.getChildren().isEmpty();
	}
}
