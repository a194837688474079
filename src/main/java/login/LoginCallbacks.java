package login;

/**
 * What the login dialog tells its activity.
 */
public final class LoginCallbacks {

	public interface LoginListener {
		/** loggedIn: the login succeeded; openLogin: go on to the main screen; checkPrompts: ask for what the app needs after a login. */
		void onLoginResult(boolean loggedIn, boolean openLogin, boolean checkPrompts);

		/**
		 * Called with each title the login page reports.
		 */
		void onLoginTitleChanged(String title);
	}

	private LoginCallbacks() {
	}
}
