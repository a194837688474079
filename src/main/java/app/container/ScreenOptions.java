package app.container;

import android.os.Bundle;

/**
 * Describes a screen to open: its container activity, fragment, title and arguments.
 */
public abstract class ScreenOptions {
	/**
	 * Set by markDone(). The defaults below send no detail key and no extra arguments, with
	 * animation on.
	 */
	private boolean done;

	public abstract Class containerClass();

	public abstract Class fragmentClass();

	public String detailKey() {
		return null;
	}

	public boolean isDone() {
		return this.done;
	}

	public abstract String title();

	public void markDone() {
		this.done = true;
	}

	public void putArguments(Bundle arguments) {
	}

	public boolean shouldAnimate() {
		return true;
	}
}
