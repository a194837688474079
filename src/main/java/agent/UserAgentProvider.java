package agent;

/**
 * The platform's own HTTP agent (VM, OS and device), appended to the app's user agent.
 */
public final class UserAgentProvider {

	private UserAgentProvider() {
	}

	/**
	 * Null when the platform sets no "http.agent" property; it is returned as it is.
	 */
	public static String getUserAgentSuffix() {
		return System.getProperty("http.agent");
	}
}
