package example;

import androidx.appcompat.app.AppCompatActivity;

import app.AppEnvironment;
import core.ScreenClasses;
import reminder.ReminderJobService;

/**
 * The example app: its Application names its screens, and each screen is the library's own.
 */
public class ExampleApp extends AppEnvironment {

	/**
	 * Notifications open this screen: screens() names it as notificationActivity.
	 */
	public static class Launch extends app.launch.LaunchActivity {
	}

	public static class Start extends app.launch.AuthActivity {
	}

	public static class Main extends navigation.StackActivity {
	}

	public static class Container extends app.container.LapDetailActivity {
	}

	/** What the library leaves to the app: its development tools and its service page. */
	public static class Development extends AppCompatActivity {
	}

	public static class Service extends AppCompatActivity {
	}

	public static class Jobs extends ReminderJobService {
	}

	/**
	 * Every class named here is one of the nested subclasses above and never a library class
	 * itself. Main is the home screen, Start the sign-in, Container the default container.
	 */
	@Override
	public ScreenClasses screens() {
		return new ScreenClasses() {
			@Override
			public Class<?> homeActivity() {
				return Main.class;
			}

			@Override
			public Class<?> notificationActivity() {
				return Launch.class;
			}

			@Override
			public Class<?> jobService() {
				return Jobs.class;
			}

			@Override
			public Class<?> startActivity() {
				return Start.class;
			}

			@Override
			public Class<?> developmentActivity() {
				return Development.class;
			}

			@Override
			public Class<?> serviceActivity() {
				return Service.class;
			}

			@Override
			public Class<?> defaultContainer() {
				return Container.class;
			}
		};
	}
}
