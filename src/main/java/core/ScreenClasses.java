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
}
