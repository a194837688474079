package app;

import android.app.Activity;

import core.ScreenClasses;
import reminder.ReminderJobService;

/** The app of the tests: names its screens as an app that uses the library does. */
public class TestApp extends AppEnvironment {

	/** The main screen, as an app declares it. */
	public static class Home extends navigation.StackActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			// Set before super.onCreate so the views are built with it; Home and Container keep an
			// action bar, Start and Launch do not.
			setTheme(resources.R.style.Theme_AppCompat_Light_DarkActionBar);
			super.onCreate(savedInstanceState);
		}
	}

	/**
	 * Only the target named in notification intents; it has no behaviour of its own.
	 */
	public static class Notifications extends Activity {
	}

	/**
	 * SignInTest starts this service directly to run the pending jobs.
	 */
	public static class Jobs extends ReminderJobService {
	}

	/** The sign-in screen, as an app declares it. */
	public static class Start extends app.launch.AuthActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			setTheme(resources.R.style.Theme_AppCompat_Light_NoActionBar);
			super.onCreate(savedInstanceState);
		}
	}

	public static class Launch extends app.launch.LaunchActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			setTheme(resources.R.style.Theme_AppCompat_Light_NoActionBar);
			super.onCreate(savedInstanceState);
		}
	}

	/** The container of every screen, as an app declares it. */
	public static class Container extends app.container.LapDetailActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			setTheme(resources.R.style.Theme_AppCompat_Light_DarkActionBar);
			super.onCreate(savedInstanceState);
		}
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

			@Override
			public Class<?> startActivity() {
				return Start.class;
			}

			// The development and service screens both fall back on Home.
			@Override
			public Class<?> developmentActivity() {
				return Home.class;
			}

			@Override
			public Class<?> serviceActivity() {
				return Home.class;
			}

			@Override
			public Class<?> defaultContainer() {
				return Container.class;
			}
		};
	}
}
