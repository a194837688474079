/*
 * Runs the container activity in Robolectric against StubServerRule's served data. It checks which
 * screen each action opens, with which title and arguments, by reading the intents the action
 * starts. The actions are menu items, CommandRouter links, the startup item, launchLocation and a
 * nav row. It also checks the calendar's marking of an early entry and how the container keeps its
 * fragment. Each test begins with a config refresh, a login, an update and a container showing
 * InputFragment.
 */
package app.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.AppEnvironment;
import app.TestApp;
import app.remote.StubServerRule;
import calendar.AspectFragment;
import calendar.DetailActivity;
import calendar.widget.MonthView;
import classification.ClassificationFragment;
import input.InputFragment;
import menu.MenuItem;
import nav.NavFragment;
import resources.R;
import web.CommandRouter;
import web.InfoActivity;
import web.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class ScreenLauncherTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();
	private TestApp.Container activity;

	@Before
	public void loadTheServersData() throws Exception {
		// The config and login are set up before the update, so the update loads the stub's data;
		// the container started last is the activity the helpers below use.
		stub.refreshConfig();
		stub.login();
		AppEnvironment.get(context).getAuthManager().update(context, false, false);
		activity = start(InputFragment.class, null, null).get();
	}

	private static ActivityController<TestApp.Container> start(Class<?> fragment, String key, Bundle arguments) {
		// The extras name the fragment class, its detail key and its argument bundle; a null
		// fragment builds a container with nothing to show.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestApp.Container.class)
				.putExtra("lap_fragment", fragment).putExtra("lap_detail_key_key", key).putExtra("lap_fragment_arguments", arguments);
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(TestApp.Container.class, intent).setup();
	}

	private Intent open(String key) {
		// The started intent, or null if nothing started, is read back from the shadow.
		activity.onMenuItemSelected((MenuItem) AppEnvironment.get(context).data().findItem(key));
		// getNextStartedActivity removes the intent it returns, so each call sees only intents
		// started after the previous call.
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent command(String url) {
		// Passes "Titel" as the page title and no fragment; the assertion fails for any URL the
		// router leaves to the web view.
		assertTrue(CommandRouter.route(url, "Titel", activity, null));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertScreen(Intent intent, Class<?> fragment, String title, String argument, Object value) {
		assertEquals(TestApp.Container.class.getName(), intent.getComponent().getClassName());
		assertEquals(fragment, intent.getSerializableExtra("lap_fragment"));
		assertEquals(title, intent.getStringExtra("lap_title"));
		Bundle arguments = intent.getBundleExtra("lap_fragment_arguments");
		// When no argument name is given, the expected value must be null; otherwise the named
		// entry of the bundle is compared.
		assertEquals(value, argument == null ? null : arguments.get(argument));
	}

	/** A container that shows the configuration's startup item, as an app may choose. */
	public static class Prompting extends TestApp.Container {
		/**
		 * Enables the detail behaviour, which makes the container open the configuration's startup
		 * item.
		 */
		@Override
		protected boolean isDetailEnabled() {
			return true;
		}
	}

	@Test
	public void theStartupItemOpensOnceAndOneWithoutAScreenOpensNothing() throws Exception {
		Intent intent = new Intent(context, Prompting.class).putExtra("lap_fragment", InputFragment.class);
		ActivityController<Prompting> prompting = Robolectric.buildActivity(Prompting.class, intent).setup();
		// The first resume opens the welcome item as a web screen titled "Willkommen"; a pause and
		// resume afterwards must start nothing.
		assertScreen(shadowOf(prompting.get()).getNextStartedActivity(), InfoActivity.class, "Willkommen", null, null);
		prompting.pause().resume();
		assertNull(shadowOf(prompting.get()).getNextStartedActivity());

		Path config = stub.data.resolve("config.json");
		// Rewrites the startup entry in the stub's config.json to another key and type, then
		// reloads the config; the next resume must still start nothing.
		Files.writeString(config, Files.readString(config).replace("\"welcome\", \"type\": \"website\"", "\"prefs\", \"type\": \"settings\""));
		stub.refreshConfig();
		prompting.pause().resume();
		assertNull(shadowOf(prompting.get()).getNextStartedActivity());
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		// Each item opens the container with its fragment and title; calendar and alarm also carry
		// lap_aspect_type "all".
		assertScreen(open("info"), InfoActivity.class, "Informationen", null, null);
		assertScreen(open("services"), NavFragment.class, "Service", null, null);
		assertScreen(open("abc"), ClassificationFragment.class, "Abfall-ABC", null, null);
		assertScreen(open("calendar"), AspectFragment.class, "Abfuhrkalender", "lap_aspect_type", "all");
		assertScreen(open("alarm"), AspectFragment.class, "Abfallwecker", "lap_aspect_type", "all");
		assertScreen(open("settings"), SettingsFragment.class, "Einstellungen", null, null);
		// The links item starts no container but a view intent on the served info page.
		Intent external = open("links");
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals(stub.server.baseUrl() + "/files/info.html", external.getDataString());
	}

	@Test
	public void commandsStartWhatTheyName() {
		String page = stub.server.baseUrl() + "/files/info.html?portraitonly=1";
		// An "app+" prefix opens the rest of the URL as a web screen, and its query's
		// portraitonly=1 sets lap_portraitonly; lap_keepscreenon, absent from the query, stays
		// false.
		Intent web = command("app+" + page);
		assertScreen(web, InfoActivity.class, "Titel", "lap_linkurl", page);
		assertTrue(web.getBundleExtra("lap_fragment_arguments").getBoolean("lap_portraitonly"));
		assertFalse(web.getBundleExtra("lap_fragment_arguments").getBoolean("lap_keepscreenon"));

		assertScreen(command("date:bio-1"), DetailActivity.class, "Biotonne", null, null);
		// An unknown date key starts nothing and shows the not-found toast.
		assertNull(command("date:unknown"));
		assertEquals(context.getString(R.string.entry_not_found), ShadowToast.getTextOfLatestToast());

		// tel: links dial, "external+" links start a view intent on the rest of the URL, and a
		// bare https link is not taken by the router.
		assertEquals(Intent.ACTION_DIAL, command("tel:+49301234567").getAction());
		assertEquals("https://127.0.0.1/", command("external+https://127.0.0.1/").getDataString());
		assertFalse(CommandRouter.route("https://127.0.0.1/", null, activity, null));
	}

	@Test
	public void theCalendarMarksAnEarlyEntryOnItsOwnDay() throws Exception {
		// The entry lies one second after midnight today; it must be marked on today's cell and on
		// no other.
		Calendar early = Calendar.getInstance();
		early.set(Calendar.HOUR_OF_DAY, 0);
		early.set(Calendar.MINUTE, 0);
		early.set(Calendar.SECOND, 1);
		// Replaces the stub's update with this single notification, then loads it with a fresh
		// update.
		Files.writeString(stub.data.resolve("update.json"), "{\"updated\": 1, \"notifications\": [{\"key\": \"early\", \"date_ref\": \"1\", \"date\": "
				+ early.getTimeInMillis() + ", \"category\": {\"colour\": \"#FF0000\"}}]}");
		AppEnvironment.get(context).getAuthManager().update(context, false, false);
		MonthView month = (MonthView) start(AspectFragment.class, null, null).get().getSupportFragmentManager().getFragments().get(0).getView();
		List<Integer> marked = new ArrayList<>();
		// Records the day of month of each clicked day that has categories, so clicking every cell
		// lists the marked days.
		month.setOnSelectionListener((day, inMonth, setView) -> {
			if (!day.getCategories().isEmpty()) {
				marked.add(day.getDayOfMonth());
			}
		});
		// Reads the month view's private dayViews list by reflection to click each cell.
		for (View cell : ReflectionHelpers.<List<View>>getField(month, "dayViews")) {
			cell.performClick();
		}
		// Exactly one day is marked, and it is the entry's own day.
		assertEquals(Arrays.asList(early.get(Calendar.DAY_OF_MONTH)), marked);
	}

	@Test
	public void launchLocationOpensTheCalendarByLocationAndMode() {
		MenuItem alarm = (MenuItem) AppEnvironment.get(context).data().findItem("alarm");
		// Without a location set, launchLocation returns false and starts nothing.
		assertFalse(activity.launchLocation(alarm, false));
		assertNull(shadowOf(activity).getNextStartedActivity());

		AppEnvironment.get(context).data().settings().setLocation("nord");
		assertTrue(activity.launchLocation(alarm, false));
		assertScreen(shadowOf(activity).getNextStartedActivity(), AspectFragment.class, "Abfallwecker", "lap_aspect_type", "all");

		// commit() writes synchronously, so the next call sees simple mode; in simple mode the
		// started intent carries no argument bundle.
		AppEnvironment.prefs().edit().putBoolean("simple_mode", true).commit();
		assertTrue(activity.launchLocation(alarm, false));
		assertNull(shadowOf(activity).getNextStartedActivity().getBundleExtra("lap_fragment_arguments"));
	}

	@Test
	public void containerShowsTheNamedFragmentOnceAndFinishesWithoutOne() {
		Bundle arguments = new Bundle();
		arguments.putString("lap_linkurl", "upload");
		// The arguments and key passed in must both reach the shown fragment's arguments, the key
		// under lap_detail_key_key.
		ActivityController<TestApp.Container> controller = start(InputFragment.class, "key", arguments);
		Fragment shown = controller.get().getSupportFragmentManager().getFragments().get(0);
		assertTrue(shown instanceof InputFragment);
		assertEquals("upload", shown.getArguments().getString("lap_linkurl"));
		assertEquals("key", shown.getArguments().getString("lap_detail_key_key"));

		// After recreate the restored fragment is the only one, so the container has not added it
		// a second time.
		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
		// A container given no fragment is finishing right after setup.
		assertTrue(start(null, null, null).get().isFinishing());
	}

	@Test
	public void aTappedNavRowOpensItsItem() {
		TestApp.Container nav = start(NavFragment.class, "more", null).get();
		// Idling the main looper lets the recycler view lay out its rows before one is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rows = nav.findViewById(R.id.recycler_view);
		// The row at adapter position 1 of the "more" item leads to the settings screen.
		rows.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertScreen(shadowOf(nav).getNextStartedActivity(), SettingsFragment.class, "Einstellungen", null, null);
	}
}
