/*
 * Sets or cancels the wake-up alarm that broadcasts to Receiver and records in TimeMarks when that
 * alarm is expected. Receiver turns the alarm and the device's broadcasts into DataSourceAction
 * dispatches. schedule and reset build the same PendingIntent identity, so a new schedule replaces
 * the earlier alarm and reset cancels it.
 */
package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.TimeMarks;
import reminder.DataSourceRouter.DataSourceAction;

/**
 * The alarm that wakes the background service again: at the next reminder (active) or at the next
 * regular check.
 */
public final class ReminderAlarms {

	private ReminderAlarms() {
	}

	private static PendingIntent intent(Context context, DataSourceAction action) {
		// Intent matching ignores extras, so the intent with a null type still matches the
		// scheduled alarm when cancelling; FLAG_UPDATE_CURRENT overwrites the type extra.
		Intent intent = new Intent(context, Receiver.class).putExtra("type", action == null ? null : action.code);
		return PendingIntent.getBroadcast(context, 301293814, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static void schedule(Context context, long time, boolean active) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Fires at wall-clock time and wakes the device, even while it is idle.
		alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time,
				intent(context, active ? DataSourceAction.DEFAULT : DataSourceAction.SUPERVISOR));
		TimeMarks.writeLong(context, TimeMarks.TimeMark.NEXT_ALARM_EXPECTED, time);
	}

	static void reset(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(intent(context, null));
		// 0 records that no alarm is expected.
		TimeMarks.writeLong(context, TimeMarks.TimeMark.NEXT_ALARM_EXPECTED, 0);
	}

	/**
	 * Hands the alarm and the device's events to the background service, and marks when the device
	 * shut down and started again.
	 */
	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// String.valueOf turns a null action into "null", because a switch on a null string
			// would throw.
			String action = String.valueOf(intent.getAction());
			switch (action) {
				case Intent.ACTION_SHUTDOWN:
					TimeMarks.mark(context, TimeMarks.TimeMark.DEVICE_SHUTDOWN);
					break;
				case Intent.ACTION_BOOT_COMPLETED:
					TimeMarks.mark(context, TimeMarks.TimeMark.DEVICE_REBOOT);
					DataSourceRouter.dispatch(context, DataSourceAction.DEVICE_EVENT);
					break;
				case Intent.ACTION_TIME_CHANGED:
					DataSourceRouter.dispatch(context, DataSourceAction.DEVICE_TIME_RESET);
					break;
				case Intent.ACTION_MY_PACKAGE_REPLACED:
					DataSourceRouter.dispatch(context, DataSourceAction.PACKAGE_UPGRADE);
					break;
				default:
					// The alarm's intent has no action and lands here; a missing or unknown type
					// falls back to DEFAULT.
					DataSourceAction type = DataSourceAction.fromCode(intent.getStringExtra("type"));
					DataSourceRouter.dispatch(context, type == null ? DataSourceAction.DEFAULT : type);
			}
		}
	}
}
