package util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * View ids made at run time: the same id for the same name within one process.
 */
public final class UniqueIds {

	private static final Map<String, Integer> ids = new HashMap<>();

	private UniqueIds() {
	}

	/**
	 * Synchronized, so two callers with one name cannot get two different ids.
	 */
	public static synchronized int generate(String name) {
		Integer id = ids.get(name);
		if (id == null) {
			id = View.generateViewId();
			ids.put(name, id);
		}
		return id;
	}
}
