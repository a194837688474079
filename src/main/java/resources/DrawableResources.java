package resources;

/**
 * The menu icons the library's code names.
 */
public final class DrawableResources {
	public static final int development = R.drawable.ic_development;
	public static final int fullScreenEnter = R.drawable.ic_full_screen_enter;
	public static final int fullScreenExit = R.drawable.ic_full_screen_exit;

	/**
	 * Holds constants only; the private constructor keeps it from being instantiated.
	 */
	private DrawableResources() {
	}
}
