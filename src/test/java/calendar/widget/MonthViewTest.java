/*
 * Robolectric tests for MonthView's six-week grid. They check which 42 days it asks its
 * DayProvider for, and how category markers show as stripes or as a tinted image. They also check
 * how clicks and setSelectedDate select a single cell, how today's cell takes the configured
 * colours in light and night mode, and how a marker style switch rebuilds the cells. The provider
 * records every requested time and returns days carrying the shared categories list, so a test
 * changes markers by editing that list before it builds a view. Private view fields are read
 * through reflection.
 */
package calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import categories.EventMarker;
import data.CalendarDay;
import data.DayProvider;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Long> asked = new ArrayList<>();
	private final List<EventMarker> categories = new ArrayList<>();
	/**
	 * Each requested time is appended to asked, so tests can check how many days were requested
	 * and in what order.
	 */
	private final DayProvider provider = time -> {
		asked.add(time);
		return new CalendarDay(time, categories);
	};

	private static Calendar date(Locale locale, int year, int month, int day) {
		Calendar date = Calendar.getInstance(locale);
		// clear() drops the current time of day, so only the given year, month and day remain.
		date.clear();
		date.set(year, month, day);
		return date;
	}

	private static int dayOf(long time) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(time);
		// Encodes month and day as month*100+day; the first of July gives 6*100+1 = 601, since
		// Calendar months count from 0.
		return date.get(Calendar.MONTH) * 100 + date.get(Calendar.DAY_OF_MONTH);
	}

	private MonthView month(boolean images, Calendar start) {
		MonthView view = new MonthView(context, images);
		view.setDataSource(provider);
		asked.clear();
		// asked is cleared before setStartDate, so it holds only the days requested for this start
		// date.
		view.setStartDate(start);
		return view;
	}

	private static List<DayCellBase> cells(MonthView view) {
		return ReflectionHelpers.getField(view, "dayViews");
	}

	private static EventMarker marker(int color) {
		return () -> color;
	}

	@Test
	public void cellsStartOnTheFirstDayOfTheWeek() {
		// 42 is six rows of seven days. The first falls on a Wednesday, so a Sunday-first US grid
		// starts on June 28 with the first at index 3. A Monday-first German grid starts on June
		// 29 with the first at index 2.
		month(false, date(Locale.US, 2026, Calendar.JULY, 1));
		assertEquals(42, asked.size());
		assertEquals(Calendar.JUNE * 100 + 28, dayOf(asked.get(0)));
		assertEquals(Calendar.JULY * 100 + 1, dayOf(asked.get(3)));

		month(false, date(Locale.GERMANY, 2026, Calendar.JULY, 1));
		assertEquals(Calendar.JUNE * 100 + 29, dayOf(asked.get(0)));
		assertEquals(Calendar.JULY * 100 + 1, dayOf(asked.get(2)));

		// February 2026 begins on a Sunday, the last day of a Monday-first week
		month(false, date(Locale.GERMANY, 2026, Calendar.FEBRUARY, 1));
		assertEquals(Calendar.JANUARY * 100 + 26, dayOf(asked.get(0)));
		assertEquals(Calendar.FEBRUARY * 100 + 1, dayOf(asked.get(6)));
	}

	private static Integer stripeColor(DayCellBase cell, int index) {
		List<View> stripes = ReflectionHelpers.getField(cell, "stripes");
		ColorDrawable background = (ColorDrawable) stripes.get(index).getBackground();
		// A stripe without a background counts as unused and comes back as null.
		return background == null ? null : background.getColor();
	}

	@Test
	public void markersShowUpToFiveCategories() {
		categories.addAll(Arrays.asList(marker(Color.RED), marker(Color.GREEN), marker(Color.BLUE)));
		// Cell 10 lies inside the month. With three categories, stripes 0 to 2 take their colours
		// in order and stripe 3 stays empty.
		DayCellBase cell = cells(month(false, date(Locale.US, 2026, Calendar.JULY, 1))).get(10);
		assertEquals(Integer.valueOf(Color.BLUE), stripeColor(cell, 2));
		assertNull(stripeColor(cell, 3));

		// With six categories only five stripes are filled, and index 4 holds the fifth colour,
		// MAGENTA.
		categories.addAll(Arrays.asList(marker(Color.CYAN), marker(Color.MAGENTA), marker(Color.YELLOW)));
		cell = cells(month(false, date(Locale.US, 2026, Calendar.JULY, 1))).get(10);
		assertEquals(Integer.valueOf(Color.MAGENTA), stripeColor(cell, 4));

		// Clearing indices 2 to 5 leaves RED and GREEN. In image mode the first category tints the
		// top image and its stripe is hidden, while the second goes to stripe 1.
		categories.subList(2, 6).clear();
		ImageDayCell image = (ImageDayCell) cells(month(true, date(Locale.US, 2026, Calendar.JULY, 1))).get(10);
		android.widget.ImageView top = ReflectionHelpers.getField(image, "topImage");
		assertEquals(View.VISIBLE, top.getVisibility());
		assertTrue(top.getColorFilter() != null);
		List<View> stripes = ReflectionHelpers.getField(image, "stripes");
		assertEquals(View.GONE, stripes.get(0).getVisibility());
		assertEquals(View.VISIBLE, stripes.get(1).getVisibility());
		assertEquals(Integer.valueOf(Color.GREEN), stripeColor(image, 1));
	}

	@Test
	public void clicksSelectOneDayOfTheMonth() {
		MonthView view = month(false, date(Locale.US, 2026, Calendar.JULY, 1));
		List<Object[]> selections = new ArrayList<>();
		view.setOnSelectionListener((day, isCurrentMonth, setView) -> selections.add(new Object[] {day, isCurrentMonth, setView}));
		List<DayCellBase> cells = cells(view);

		// In the US grid, cell 10 is 10 - 3 = 7 days after the first, that is July 8.
		cells.get(10).performClick();
		assertEquals(Calendar.JULY * 100 + 8, dayOf(((CalendarDay) selections.get(0)[0]).getTimeInMillis()));
		assertEquals(true, selections.get(0)[1]);
		for (int i = 0; i < cells.size(); ++i) {
			assertEquals(i == 10, cells.get(i).isSelected());
		}

		// Cell 0 is June 28, outside the month. The listener gets false as the second argument and
		// true as the third, and no cell stays selected.
		cells.get(0).performClick();
		assertEquals(false, selections.get(1)[1]);
		assertEquals(true, selections.get(1)[2]);
		assertTrue(cells.stream().noneMatch(View::isSelected));

		// July 20 maps to cell 3 + 19 = 22.
		view.setSelectedDate(date(Locale.US, 2026, Calendar.JULY, 20));
		assertTrue(cells.get(22).isSelected());
		assertFalse(cells.get(21).isSelected());
	}

	@Test
	public void todayTakesTheSchemeColours() {
		// The colours come from a JSON config stored in the auth_manager preferences, which holds
		// light and dark variants separately.
		context.getSharedPreferences("auth_manager", Context.MODE_PRIVATE).edit().putString("config",
				"{\"accent_color\": \"#112233\", \"text_color\": \"#445566\", \"accent_color_dark\": \"#778899\", \"text_color_dark\": \"#AABBCC\"}").commit();
		Calendar today = Calendar.getInstance();
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Today's cell is the grid's offset for the first of the month plus today's day minus one;
		// an offset of 3 and day 8 give index 10.
		int index = ReflectionHelpers.<Integer>getField(month(false, first), "firstDayOffset") + today.get(Calendar.DAY_OF_MONTH) - 1;

		DayCellBase cell = cells(month(false, first)).get(index);
		android.widget.TextView label = ReflectionHelpers.getField(cell, "dayLabel");
		View column = ReflectionHelpers.getField(cell, "column");
		assertEquals(Color.parseColor("#112233"), ((ColorDrawable) column.getBackground()).getColor());
		assertEquals(Color.parseColor("#445566"), label.getCurrentTextColor());

		// The night qualifier switches the same cell to the dark variants.
		RuntimeEnvironment.setQualifiers("+night");
		cell = cells(month(false, first)).get(index);
		label = ReflectionHelpers.getField(cell, "dayLabel");
		column = ReflectionHelpers.getField(cell, "column");
		assertEquals(Color.parseColor("#778899"), ((ColorDrawable) column.getBackground()).getColor());
		assertEquals(Color.parseColor("#AABBCC"), label.getCurrentTextColor());
	}

	@Test
	public void switchingTheMarkerStyleRebuildsTheGrid() {
		MonthView view = month(false, date(Locale.US, 2026, Calendar.JULY, 1));
		// asked is not cleared here. The rebuilt grid asks the provider for all 42 days again, so
		// the first of July appears at 42 + 3.
		view.setUsesFullButtonCategoryMarkers(true);
		assertEquals(42, cells(view).size());
		assertTrue(cells(view).stream().allMatch(cell -> cell instanceof ImageDayCell));
		assertEquals(Calendar.JULY * 100 + 1, dayOf(asked.get(42 + 3)));
	}
}
