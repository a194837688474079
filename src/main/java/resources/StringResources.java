/*
 * Gives each string resource id of this package a constant under the name the library's code uses;
 * the private constructor prevents instances.
 */
package resources;

/**
 * The string resources the library's code names.
 */
public final class StringResources {
	/**
	 * CONFIRM and CANCEL point at different resources than dialog_positive and dialog_negative, so
	 * changing one pair's text leaves the other pair as it was.
	 */
	public static final int CONFIRM = R.string.confirm;
	public static final int CANCEL = R.string.cancel;
	public static final int REMINDER_LABEL = R.string.reminder_label;
	public static final int error_title = R.string.error_title;
	public static final int error_maintenance = R.string.error_maintenance;
	public static final int error_unreachable = R.string.error_unreachable;
	public static final int error_open_failed = R.string.error_open_failed;
	public static final int dialog_positive = R.string.dialog_positive;
	public static final int dialog_negative = R.string.dialog_negative;
	public static final int entry_not_found = R.string.entry_not_found;
	public static final int action_failed = R.string.action_failed;
	public static final int title_startup = R.string.title_startup;
	public static final int title_settings = R.string.title_settings;
	public static final int title_locations = R.string.title_locations;
	public static final int menu_refresh = R.string.menu_refresh;
	public static final int menu_toggle_mode = R.string.menu_toggle_mode;
	/**
	 * The same name in DrawableResources holds an icon; this one holds the text.
	 */
	public static final int development = R.string.development;
	/**
	 * The constant's name differs from the resource's name, full_screen.
	 */
	public static final int fullScreen = R.string.full_screen;
	public static final int input_scan = R.string.input_scan;
	public static final int input_upload = R.string.input_upload;
	public static final int input_file = R.string.input_file;

	private StringResources() {
	}
}
