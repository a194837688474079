/*
 * Robolectric tests for the shared fragment base classes, hosted in a small BaseActivity subclass.
 * They cover back presses routed by fragment priority and visibility, the loading/error switch and
 * its retry button, row lists built from typed rows, an indexed item list with letter headers and
 * a sidebar, and Glide picking up a registrar declared in meta-data. Each test adds its fragment
 * with commitNow under the tag "f" and idles the main looper, so views and RecyclerView children
 * exist before they are read. The subclasses below record their callbacks in fields that the tests
 * assert on.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.imageload.OptionalLoaderRegistrar;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import resources.R;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

	public static class Host extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Set before super.onCreate so the theme is in effect when the activity creates its
			// views.
			setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
			super.onCreate(savedInstanceState);
		}
	}

	public static class Back extends BaseFragment {
		/**
		 * Priority 0 is used below to show that such a fragment is not offered the back press.
		 */
		int priority = 1;

		@Override
		public int getPriority() {
			return priority;
		}

		@Override
		protected boolean isContentAllowed() {
			return true;
		}
	}

	public static class Loading extends LoadingFragment {
		/**
		 * Counts clicks on the retry button.
		 */
		int retries;

		@Override
		protected void onRetry() {
			retries++;
		}
	}

	public static class Rows extends RowListFragment {
		/**
		 * Records each toggle's new state, whether row clicks are intercepted, and how often the
		 * action ran.
		 */
		final List<Boolean> toggled = new ArrayList<>();
		boolean intercept;
		int actions;

		@Override
		protected void loadRows() {
			// The add order fixes the list positions the tests index: 0 title, 1 spacer, 2
			// divider, 3 subtitle row, 4 toggle, 5 action.
			addSectionTitle("Titel");
			addSpacer();
			addDivider();
			addSubtitleRow("Zeile", "Untertitel");
			addToggleRow("Schalter", null, false, toggled::add);
			addActionRow("Aktion", () -> actions++);
		}

		@Override
		protected boolean interceptClick(RowContent content) {
			// When true, a row click is swallowed before the row's own action runs.
			return intercept;
		}
	}

	public static class Items extends ItemListFragment<Object> {
		/**
		 * Apfel and Avocado share the letter A, and Birne starts B. Only Avocado carries a fourth
		 * argument, "link", which a click on it is expected to report.
		 */
		List<IndexItem> items = Arrays.asList(new IndexItem("Apfel", false, "Apfel", null),
				new IndexItem("Avocado", false, "Avocado", "link"), new IndexItem("Birne", false, "Birne", null));
		Object clicked;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Loads the items as soon as the view exists, so the list has rows when show()
			// returns.
			refreshItems();
		}

		@Override
		protected List loadItems() {
			return items;
		}

		@Override
		protected void onItemClicked(Object item) {
			clicked = item;
		}
	}

	public static class Registrar extends OptionalLoaderRegistrar {
		/**
		 * Static because Glide builds its own instance from the meta-data, so the test cannot
		 * reach the object that gets called.
		 */
		static boolean options;
		static boolean components;

		@Override
		public void applyOptions(Context context, GlideBuilder builder) {
			options = true;
		}

		@Override
		public void registerComponents(Context context, Glide glide, Registry registry) {
			components = true;
		}
	}

	private static <F extends Fragment> F show(ActivityController<Host> controller, F fragment) {
		// commitNow attaches the fragment synchronously, and idling the looper then runs the
		// posted work, such as RecyclerView binding.
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "f").commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	private static View child(Fragment fragment, int position) {
		RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
		// Only positions that are laid out have a view holder; any other position throws a
		// NullPointerException here.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void backGoesToRegisteredVisibleFragmentsOnly() {
		ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
		Back zero = new Back();
		zero.priority = 0;
		show(controller, zero);
		// A fragment with priority 0 is not offered back presses, so handle() reports that nothing
		// was handled.
		assertFalse(controller.get().getFragmentCallbacks().handle());

		Back back = show(controller, new Back());
		// A registered, visible fragment takes the back press, so the activity keeps running.
		controller.get().onBackPressed();
		assertFalse(controller.get().isFinishing());

		// Hidden fragments are skipped. Once the fragment is removed, the back press reaches the
		// activity and finishes it.
		controller.get().getSupportFragmentManager().beginTransaction().hide(back).commitNow();
		assertFalse(controller.get().getFragmentCallbacks().handle());
		controller.get().getSupportFragmentManager().beginTransaction().show(back).remove(back).commitNow();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void loadingStateRetryAndRecreation() {
		ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
		Loading loading = new Loading();
		// The state is set before the view exists and has to be applied when the view is created.
		// With false as the first argument the error container shows; with true the loading
		// container shows.
		loading.setState(false, true);
		View view = show(controller, loading).getView();
		assertEquals(View.INVISIBLE, view.findViewById(R.id.loading_container).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.error_container).getVisibility());
		loading.setState(true, true);
		assertEquals(View.VISIBLE, view.findViewById(R.id.loading_container).getVisibility());
		assertEquals(View.INVISIBLE, view.findViewById(R.id.error_container).getVisibility());

		loading.setState(false, true);
		view.findViewById(R.id.retry_button).performClick();
		assertEquals(1, loading.retries);

		// After recreation the restored fragment shows the error state again, so the state
		// survives the saved instance state.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		view = controller.get().getSupportFragmentManager().findFragmentByTag("f").getView();
		assertEquals(View.INVISIBLE, view.findViewById(R.id.loading_container).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.error_container).getVisibility());
	}

	@Test
	public void rowsShowTheirLayoutsAndTakeClicks() {
		Rows rows = show(Robolectric.buildActivity(Host.class).setup(), new Rows());
		// Index 0 is the section title, 3 the subtitle row and 4 the toggle, following the order
		// in loadRows.
		assertEquals("Titel", ((TextView) child(rows, 0)).getText().toString());
		assertEquals(View.VISIBLE, child(rows, 3).findViewById(R.id.row_subtitle).getVisibility());
		assertEquals("Schalter", ((TextView) child(rows, 4).findViewById(R.id.row_title)).getText().toString());

		// Two clicks flip the toggle from its false start to true and back to false.
		child(rows, 4).performClick();
		child(rows, 4).performClick();
		assertEquals(Arrays.asList(true, false), rows.toggled);

		// The first click runs the action. With intercept set, the second click does not, so the
		// count stays 1.
		child(rows, 5).performClick();
		rows.intercept = true;
		child(rows, 5).performClick();
		assertEquals(1, rows.actions);
	}

	@Test
	@Config(qualifiers = "night")
	public void aRecycledIconRowShowsItsImageUntintedAndRowsOutliveTheirScreen() {
		ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
		Rows rows = show(controller, new Rows());
		// Under the night qualifier, a row with a drawable icon gets a colour filter.
		rows.clearRows();
		rows.addFullRow("Symbol", null, null, R.drawable.ic_alarm, null);
		rows.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView image = child(rows, 0).findViewById(R.id.row_web_image);
		assertNotNull(image.getColorFilter());

		rows.clearRows();
		// Rebinding to a web image reuses the same recycled ImageView and must clear that tint.
		rows.addFullRow("Bild", null, "http://127.0.0.1:9/bild.png", 0, null);
		rows.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(image, child(rows, 0).findViewById(R.id.row_web_image));
		assertNull(image.getColorFilter());

		// refresh after removal must not throw, even though the fragment no longer has a view.
		controller.get().getSupportFragmentManager().beginTransaction().remove(rows).commitNow();
		rows.refresh();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void itemsGroupUnderLetterHeaders() {
		Items items = show(Robolectric.buildActivity(Host.class).setup(), new Items());
		RecyclerView list = items.getView().findViewById(R.id.recycler_view);
		RecyclerView.LayoutManager layout = list.getLayoutManager();
		assertTrue(list.getWidth() > 0);
		View header = LayoutInflater.from(list.getContext()).inflate(R.layout.item_indexed_header, list, false);
		((TextView) header).setText("Apfel");
		// A header measured at the list's width gives the height that the decoration reserves
		// above the first item.
		header.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertEquals(header.getMeasuredHeight(), child(items, 0).getTop());
		list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
		// The decoration caches one header holder per letter key in its headers field, and the A
		// header is laid out at the full list width.
		Map<Long, RecyclerView.ViewHolder> kept = ReflectionHelpers.getField(list.getItemDecorationAt(0), "headers");
		assertEquals(list.getWidth(), kept.get((long) 'A').itemView.getWidth());
		// Avocado follows Apfel under the same letter, so no space is reserved above it; Birne
		// starts B and gets a header.
		assertEquals(0, layout.getTopDecorationHeight(child(items, 1)));
		assertTrue(layout.getTopDecorationHeight(child(items, 2)) > 0);
		assertEquals(View.VISIBLE, items.getView().findViewById(R.id.index_sidebar).getVisibility());

		child(items, 0).performClick();
		child(items, 1).performClick();
		assertEquals("link", items.clicked);

		// With a single item, and so a single letter, the sidebar is hidden.
		items.items = items.items.subList(0, 1);
		items.refreshItems();
		assertEquals(View.GONE, items.getView().findViewById(R.id.index_sidebar).getVisibility());
	}

	@Test
	public void glideCallsTheRegistrarThatTheAppDeclares() {
		Context context = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putString(Registrar.class.getName(), "GlideModule");
		// Glide's manifest parsing finds modules as meta-data entries whose name is the class and
		// whose value is GlideModule.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
		// Tearing down before and after gives a fresh Glide that reads the meta-data, and leaves
		// no instance behind for other tests.
		Glide.tearDown();
		Glide.get(context).getRegistry();
		Glide.tearDown();
		assertTrue(Registrar.options && Registrar.components);
	}
}
