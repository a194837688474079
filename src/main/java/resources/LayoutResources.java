/*
 * Gives each layout resource id of this package a constant under the name the library's code uses;
 * the class has no instances.
 */
package resources;

/**
 * The layouts the library's code names.
 */
public final class LayoutResources {
	public static final int activity_launch = R.layout.activity_launch;
	public static final int mainScreen = R.layout.activity_main;
	public static final int masterFragment = R.layout.fragment_master;
	public static final int stackFragment = R.layout.fragment_stack;
	public static final int themedFragment = R.layout.fragment_themed;

	private LayoutResources() {
	}
}
