package resources;

/**
 * The string resources the library's code names.
 */
public final class StringResources {
	public static final int CONFIRM = R.string.confirm;
	public static final int CANCEL = R.string.cancel;
	public static final int REMINDER_LABEL = R.string.reminder_label;

	private StringResources() {
	}
}
