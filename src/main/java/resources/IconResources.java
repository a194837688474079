package resources;

/**
 * The drawables the library's code names.
 */
public final class IconResources {
	public static final int APP_LOGO = R.drawable.ic_app_logo;
	public static final int ALARM = R.drawable.ic_alarm;
	public static final int TRASH = R.drawable.ic_trash;
	public static final int EVENT = R.drawable.ic_event;
	public static final int FLASH = R.drawable.ic_flash;
	public static final int BELL_NORMAL = R.drawable.ic_bell_normal;
	public static final int BELL_LINE = R.drawable.ic_bell_line;
	public static final int BELL_RING = R.drawable.ic_bell_ring;
	public static final int MESSAGE = R.drawable.ic_message;
	public static final int PARTNER_LOGO = R.drawable.ic_partner_logo;
	public static final int HAEKCHEN = R.drawable.ic_haekchen;
	public static final int MUELLAUTO = R.drawable.ic_muellauto;
	public static final int MUELLMANN = R.drawable.ic_muellmann;
	/** Tinted in a day's first category, over the top of a calendar cell. */
	public static final int categoryOverlay = R.drawable.category_overlay;
	/** Tinted to mark a selected or today's calendar cell. */
	public static final int selectionOverlay = R.drawable.selection_overlay;

	/**
	 * Holds constants only; the private constructor keeps it from being instantiated.
	 */
	private IconResources() {
	}
}
