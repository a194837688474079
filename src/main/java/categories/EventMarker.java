package categories;

/**
 * The category of a calendar event, shown as a marker in its colour.
 */
public interface EventMarker {
	/**
	 * The marker's colour, as an Android colour int.
	 */
	int getColor();
}
