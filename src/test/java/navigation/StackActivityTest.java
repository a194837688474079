/*
 * Drives the home activity in its sw600dp layout against the StubServerRule server, configured to
 * open a calendar start item. The tests reach the tab bar's fragment stack through the master
 * fragment. They change it by tapping a list row, pushing ThemedFragment instances, calling goHome
 * or sending the home menu action, then check the stack depth, the action bar title and the up
 * arrow. The last test recreates the activity to check that the top fragment's tag and visibility
 * survive.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import app.TestApp;
import app.remote.StubServerRule;
import calendar.AspectFragment;
import classification.ClassificationFragment;
import resources.R;
import tabs.TabStackFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class StackActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private ActivityController<TestApp.Home> controller;

	@Before
	public void startTheMainScreen() throws Exception {
		// Inserts a start_item key just before the "navigation" key in the served config and
		// reloads it, so the calendar item opens beside the tabs once the activity starts.
		Path config = stub.data.resolve("config.json");
		Files.writeString(config, Files.readString(config).replace("\"navigation\"", "\"start_item\": \"calendar\", \"navigation\""));
		stub.refreshConfig();
		stub.login();
		// setup() takes the activity through create, start and resume, so each test begins with it
		// showing.
		controller = Robolectric.buildActivity(TestApp.Home.class).setup();
	}

	private TabStackFragment stack() {
		return ((MasterFragment) controller.get().getMasterFragment()).getTabbarStack().getStack();
	}

	private boolean upShown() {
		// The up arrow counts as shown exactly when the DISPLAY_HOME_AS_UP bit is set in the
		// display options.
		return (controller.get().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	private void tapServicesRow(int position) throws InterruptedException {
		((MasterFragment) controller.get().getMasterFragment()).getTabbarStack().select(2);
		// Selects tab index 2, then waits until its list has more than one row, because the rows
		// arrive asynchronously and position 1 must exist before its view holder can be clicked.
		StubServerRule.idleUntil(() -> stack().getTopFragment().getView().<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount() > 1);
		RecyclerView rows = stack().getTopFragment().getView().findViewById(R.id.recycler_view);
		rows.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	@Test
	public void theStartItemShowsBesideTheTabs() {
		assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("lap_detail") instanceof AspectFragment);
		assertEquals("Abfuhrkalender", ((tabs.ItemFragment) stack().getTopFragment()).getContentItem().getData().getTitle());
		assertEquals("Stand-in", controller.get().getSupportActionBar().getTitle());
	}

	@Test
	public void aTappedNavItemIsPushedAndUpPopsIt() throws Exception {
		tapServicesRow(1);
		assertTrue(stack().getTopFragment() instanceof ClassificationFragment);
		assertEquals("Abfall-ABC", controller.get().getSupportActionBar().getTitle());
		assertTrue(upShown());

		// A RoboMenuItem with android.R.id.home stands in for pressing the action bar's up button.
		controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertFalse(stack().hasMultipleEntries());
		assertEquals("Stand-in", controller.get().getSupportActionBar().getTitle());
		assertFalse(upShown());
	}

	@Test
	public void homePopsToTheRoot() throws Exception {
		tapServicesRow(1);
		stack().push(new ThemedFragment(), "Zwei", false);
		controller.get().goHome();
		assertFalse(stack().hasMultipleEntries());
		assertFalse(upShown());
	}

	@Test
	public void theStackKeepsTagsAndTitlesAcrossRecreation() throws Exception {
		tapServicesRow(1);
		stack().push(new ThemedFragment(), "Zwei", false);
		String tag = stack().getTopFragment().getTag();
		stack().push(new ThemedFragment(), "Drei", false);
		assertEquals("Drei", controller.get().getSupportActionBar().getTitle());
		stack().pop(false);
		assertEquals("Zwei", controller.get().getSupportActionBar().getTitle());

		// recreate() tears down and rebuilds the activity; idling the main looper lets the
		// restored fragments attach before the stack is read.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tag, stack().getTopFragment().getTag());
		assertEquals(View.VISIBLE, stack().getTopFragment().getView().getVisibility());
		stack().popToRoot(false);
		assertFalse(stack().hasMultipleEntries());
		assertEquals("Stand-in", controller.get().getSupportActionBar().getTitle());
	}
}
