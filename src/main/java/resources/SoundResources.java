/*
 * Holds the raw resource ids of the bundled sounds as constants; the private constructor prevents
 * instances.
 */
package resources;

/**
 * The notification sounds the library bundles.
 */
public final class SoundResources {
	public static final int CHIMES = R.raw.chimes;
	public static final int PIPE = R.raw.pipe;
	public static final int FAIRY = R.raw.fairy;
	public static final int RAILROAD = R.raw.railroad;
	public static final int WHISTLE = R.raw.whistle;

	private SoundResources() {
	}
}
