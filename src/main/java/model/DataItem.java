package model;

/**
 * An item of the server's data, found by its key.
 */
public abstract class DataItem {

	private final String key;

	protected DataItem(String key) {
		// Fixed for the item's lifetime; menu items without a key get an empty string.
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
