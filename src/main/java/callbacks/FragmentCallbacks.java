package callbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragments of an activity that want the back key: the one with the highest priority is asked
 * first.
 */
public class FragmentCallbacks {

	public interface Listener {
		int getPriority();

		/** Takes the back key: true when the listener has handled it. */
		boolean handle();
	}

	private final List<Listener> listeners = new ArrayList<>();

	public void register(Listener listener) {
		listeners.add(listener);
	}

	public void unregister(Listener listener) {
		// Only the first registration that equals the listener is removed.
		listeners.remove(listener);
	}

	/** Offers the back key to the listeners, highest priority first; false when none takes it. */
	public boolean handle() {
		// A sorted copy lets a listener register or unregister while the key is being handled. The
		// sort is stable, so equal priorities keep registration order.
		List<Listener> sorted = new ArrayList<>(listeners);
		Collections.sort(sorted, (a, b) -> b.getPriority() - a.getPriority());
		for (Listener listener : sorted) {
			if (listener.handle()) {
				return true;
			}
		}
		return false;
	}
}
