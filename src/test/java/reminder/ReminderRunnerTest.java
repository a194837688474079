/*
 * Runs ReminderRunner and ReminderJobService against the StubServerRule server, which serves three
 * reminders: one due now, one an hour late and one an hour ahead. The tests check that an update
 * notifies only the due reminder, ignores the late one and sets an alarm for the next. They also
 * check that a started job finishes, that scheduling keeps one pending job per action, and that
 * quick repeats of supervisor and device events are skipped. The last checks that a leftover
 * workload mark limits the next run. Each run's outcome is read from the last line of the run log.
 */
package reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.os.PersistableBundle;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.TestApp;
import app.core.TimeMarks;
import app.remote.StubServerRule;
import reminder.DataSourceRouter.DataSourceAction;

@RunWith(RobolectricTestRunner.class)
public class ReminderRunnerTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();
	private ReminderRunner runner;

	@Before
	public void startService() {
		runner = new ReminderRunner(Robolectric.setupService(TestApp.Jobs.class));
	}

	private void run(DataSourceAction action) {
		runner.dispatch(action);
	}

	/**
	 * A missing log gives "", which splits into one empty line, so the result is an empty string
	 * rather than an exception.
	 */
	private String lastRun() {
		String[] lines = context.getSharedPreferences("run_log", Context.MODE_PRIVATE).getString("SERVICE_RUN", "").split("\n");
		return lines[lines.length - 1];
	}

	private void serve(long now) throws Exception {
		// Triggers are now, now − 1 h and now + 1 h, so with the same now the keys below find each
		// row and the next alarm falls at now + 3600000.
		String update = "{\"updated\": " + now + ", \"reminders\": ["
				+ "{\"uuid\": \"due\", \"trigger\": " + now + ", \"message\": \"Tonne raus\"},"
				+ "{\"uuid\": \"late\", \"trigger\": " + (now - 3600000) + ", \"message\": \"zu spät\"},"
				+ "{\"uuid\": \"next\", \"trigger\": " + (now + 3600000) + ", \"message\": \"später\"}]}";
		Files.write(stub.data.resolve("update.json"), update.getBytes(StandardCharsets.UTF_8));
		stub.login();
	}

	@Test
	public void updateStoresDeliversAndSetsTheNextAlarm() throws Exception {
		long now = System.currentTimeMillis();
		serve(now);
		run(DataSourceAction.UPDATE_DATASOURCE);
		// Advances the main looper three seconds so work posted by the run finishes before the
		// database is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		ReminderQuery query = new ReminderQuery(context);
		ReminderRecord due = query.find(ReminderRecord.createKey("due", now));
		ReminderRecord late = query.find(ReminderRecord.createKey("late", now - 3600000));
		ReminderRecord next = query.find(ReminderRecord.createKey("next", now + 3600000));
		query.close();

		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getNotification(due.getId());
		assertEquals("Tonne raus", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("UPD", due.getDeliveredBy());
		assertFalse(due.isIgnored());
		assertTrue(late.isIgnored());
		assertEquals(ReminderRecord.MissedReason.NOT_CREATED, late.getMissedReason());
		assertNull(shadowOf(notifications).getNotification(late.getId()));
		assertEquals(0, next.getDelivered());

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(now + 3600000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
		// The log line must carry the trigger type UPD and the UDS and DSC markers.
		assertTrue(lastRun(), lastRun().contains("TT=UPD;") && lastRun().contains(";UDS;") && lastRun().contains(";DSC"));
	}

	@Test
	public void theJobFinishesWhenItsCycleIsDone() throws Exception {
		long now = System.currentTimeMillis();
		serve(now);
		TestApp.Jobs service = Robolectric.setupService(TestApp.Jobs.class);
		PersistableBundle extras = new PersistableBundle();
		extras.putString("type", "UPD");
		// Only the job id 1 and the extras carrying the type matter here; the other arguments are
		// null, zero or false.
		service.onStartJob(new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null));
		// Polls up to 500 times, idling the looper and sleeping 10 ms on each pass, so the job has
		// roughly five seconds to finish.
		for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); ++i) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(lastRun(), shadowOf(service).getIsJobFinished() && lastRun().contains("TT=UPD;"));
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(now + 3600000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void scheduleJobKeepsOneJobPerType() {
		ReminderJobService.scheduleJob(context, DataSourceAction.UPDATE_DATASOURCE);
		ReminderJobService.scheduleJob(context, DataSourceAction.UPDATE_DATASOURCE);
		// Two schedules for the same action plus a refresh leave two pending jobs, so a repeated
		// schedule replaces its job instead of adding one; job ids are this base plus the action
		// id.
		DataSourceRouter.refresh(context, true);
		JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		assertEquals(2, scheduler.getAllPendingJobs().size());
		assertEquals("UPD", scheduler.getPendingJob(301293814 + DataSourceAction.UPDATE_DATASOURCE.id).getExtras().getString("type"));
		assertEquals(TestApp.Jobs.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
	}

	@Test
	public void frequentSupervisorAndDeviceEventsAreDropped() throws Exception {
		// After a five-hour clock jump the first supervisor run goes ahead, while a second run
		// straight after it is logged as SKIP.
		ShadowSystemClock.advanceBy(Duration.ofHours(5));
		run(DataSourceAction.SUPERVISOR);
		assertFalse(lastRun().contains("SKIP"));
		run(DataSourceAction.SUPERVISOR);
		assertTrue(lastRun().contains("TT=SUP;") && lastRun().contains("SKIP"));

		// With only the text of the cycle mark set, a device event leaves it alone; once the
		// mark's time is five seconds ago, the event writes its own label.
		TimeMarks.writeString(context, TimeMarks.TimeMark.SERVICE_CYCLE_RUN, "earlier");
		run(DataSourceAction.DEVICE_EVENT);
		assertEquals("earlier", TimeMarks.readString(context, TimeMarks.TimeMark.SERVICE_CYCLE_RUN));
		TimeMarks.writeLong(context, TimeMarks.TimeMark.SERVICE_CYCLE_RUN, System.currentTimeMillis() - 5000);
		run(DataSourceAction.DEVICE_EVENT);
		assertEquals("Gerät gestartet (DEV)", TimeMarks.readString(context, TimeMarks.TimeMark.SERVICE_CYCLE_RUN));
	}

	@Test
	public void aCrashedRunRestrictsTheNextToSafeMode() throws Exception {
		serve(System.currentTimeMillis());
		// A workload-begin mark from a minute ago is what the next run treats as a crash: the test
		// expects its text copied to SERVICE_CYCLE_CRASH_DETECTED, DSUR logged in place of UDS,
		// and no reminders stored.
		TimeMarks.writeString(context, TimeMarks.TimeMark.SERVICE_CYCLE_RUN_WORKLOAD_BEGIN, "crashed");
		TimeMarks.writeLong(context, TimeMarks.TimeMark.SERVICE_CYCLE_RUN_WORKLOAD_BEGIN, System.currentTimeMillis() - 60000);
		run(DataSourceAction.UPDATE_DATASOURCE);
		assertEquals("crashed", TimeMarks.readString(context, TimeMarks.TimeMark.SERVICE_CYCLE_CRASH_DETECTED));
		assertTrue(lastRun().contains(";DSUR"));
		assertFalse(lastRun().contains("UDS"));
		assertTrue(new ReminderQuery(context).listAll().isEmpty());
	}
}
