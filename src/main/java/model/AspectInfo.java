package model;

/**
 * The aspects in which the calendar shows the entries.
 */
public final class AspectInfo {

	public enum AspectType {
		/** every entry of the chosen location */
		ALL("all");

		public final String key;

		AspectType(String key) {
			this.key = key;
		}

		/** The aspect of a key, null for none or an unknown one. */
		public static AspectType fromKey(String key) {
			for (AspectType each : values()) {
				// Calls equals on each constant's key, so a null key returns null without
				// throwing.
				if (each.key.equals(key)) {
					return each;
				}
			}
			return null;
		}
	}

	private AspectInfo() {
	}
}
