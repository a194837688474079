package tabs;

/**
 * A screen that home returns to its first state.
 */
public interface ResettableFragment {
	/**
	 * ItemFragment's reset reloads its rows and scrolls back to the top.
	 */
	void reset();
}
