package calendar;

import app.container.LapDetailActivity;

/**
 * The app's calendar container: switching the calendar's mode recreates it from its own intent.
 */
public abstract class CalendarActivity extends LapDetailActivity {
}
