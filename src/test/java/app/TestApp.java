package app;

import android.app.Activity;

import core.ScreenClasses;
import reminder.ReminderJobService;

/** The app of the tests: names its screens as an app that uses the library does. */
public class TestApp extends AppEnvironment {

	public static class Home extends Activity {
	}

	public static class Notifications extends Activity {
	}

	public static class Jobs extends ReminderJobService {
	}

	@Override
	public ScreenClasses screens() {
		return new ScreenClasses() {
			@Override
			public Class<?> homeActivity() {
				return Home.class;
			}

			@Override
			public Class<?> notificationActivity() {
				return Notifications.class;
			}

			@Override
			public Class<?> jobService() {
				return Jobs.class;
			}
		};
	}
}
