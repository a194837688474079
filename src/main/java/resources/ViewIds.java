/*
 * Constants for the view ids declared in this package's resources, under the names the library's
 * code uses; the class has no instances.
 */
package resources;

/**
 * The view ids the library's code names.
 */
public final class ViewIds {
	public static final int masterPane = R.id.master_pane;
	public static final int detailPane = R.id.detail_pane;
	public static final int detailContainer = R.id.detail_container;
	public static final int logo = R.id.logo;
	public static final int background = R.id.background;
	public static final int title = R.id.title;
	public static final int progress = R.id.progress;

	private ViewIds() {
	}
}
