package core;

/**
 * The activity and service classes that the app declares, which the library starts. The app names
 * them through AppEnvironment.screens().
 */
public interface ScreenClasses {

	/** The app's main screen, which a logout returns to. */
	Class<?> homeActivity();

	/** The screen a notification opens. */
	Class<?> notificationActivity();

	/** The app's concrete ReminderJobService. */
	Class<?> jobService();

	/** The screen the app starts with (sign-in). */
	Class<?> startActivity();

	Class<?> developmentActivity();

	Class<?> serviceActivity();

	/** The container activity (a LapDetailActivity) of the screens that name no other. */
	Class<?> defaultContainer();

	/**
	 * Each container defaults to defaultContainer; an app overrides only those that need an
	 * activity of their own.
	 */
	default Class<?> webContainer() {
		return defaultContainer();
	}

	default Class<?> navContainer() {
		return defaultContainer();
	}

	default Class<?> classificationContainer() {
		return defaultContainer();
	}

	default Class<?> classificationDetailContainer() {
		return defaultContainer();
	}

	default Class<?> detailContainer() {
		return defaultContainer();
	}

	default Class<?> aspectContainer() {
		return defaultContainer();
	}

	default Class<?> settingsContainer() {
		return defaultContainer();
	}

	default Class<?> locationsContainer() {
		return defaultContainer();
	}
}
