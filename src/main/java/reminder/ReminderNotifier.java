/*
 * Turns stored reminder records into user notifications and keeps the local reminder store in step
 * with the remote NotificationStore. It works over one ReminderDatabase that is opened at
 * construction and released by close. notifyDue shows due reminders and marks each listed record,
 * nextAlarm picks the next trigger before a bound, and updateAlarm copies remote data when it
 * changed or when forced.
 */
package reminder;

import android.content.Context;

import java.util.List;

import app.AppEnvironment;
import app.core.TimeMarks;
import app.remote.NotificationHelper;
import app.store.NotificationStore;
import resources.StringResources;

final class ReminderNotifier {

    private final ReminderDatabase db;


    // construction
    // ==============================

    ReminderNotifier(Context context) throws ReminderException {
        this.db = new ReminderDatabase(context, false);
    }


    // helpers
    // ==============================

    private ReminderRecord.MissedReason missedReasonFor(Context context, MessageRecord record){
        // A trigger earlier than the record's creation gives NOT_CREATED. A trigger strictly
        // between the stored shutdown and reboot marks gives DEVICE_OFF. Anything else gives
        // UNSPECFIED.
        long trigger = record.getTrigger();
        if (trigger < record.getCreated()){
            return ReminderRecord.MissedReason.NOT_CREATED;
        }
        if (trigger > TimeMarks.readLong(context, TimeMarks.TimeMark.DEVICE_SHUTDOWN) &&
                trigger < TimeMarks.readLong(context, TimeMarks.TimeMark.DEVICE_REBOOT)) {
            return ReminderRecord.MissedReason.DEVICE_OFF;
        }
        return ReminderRecord.MissedReason.UNSPECFIED;
    }

    // debug log

    static void logDebug(Context context, int index, String title){
        NotificationHelper.showNotification(context, index, AppEnvironment.get(context).getAppName(), title, true);
    }

    static void logDebugDetail(Context context, int index, String title, String description){
        title = title + " (" + description + ")";
        logDebug(context, index, title);
    }

    // scheduled reminder notifications

    private void notifyRecord(Context context, MessageRecord record){
        String title = AppEnvironment.get(context).getAppName() + " " + context.getString(StringResources.REMINDER_LABEL);
        String messageBody = record.getMessage();
        // The notification carries the id part of the nuuid key, e.g. abc from abc_._1000, and
        // uses the record id as notification id.
        String pattern = ReminderRecord.extractId(record.getNuuid());
        NotificationHelper.showNotificationWithPattern(context, record.getId(), title, messageBody, pattern);
    }


    // public
    // ==============================

    void close(){
        this.db.close();
    }

    /**
     * Returns the trigger of the next record found from started when it lies before upper,
     * otherwise -1.
     */
    long nextAlarm(Context context, long started, long upper) throws ReminderException {
        MessageRecord rec = this.db.findNext(context, started);
        if (rec != null && rec.getTrigger() < upper){
            return rec.getTrigger();
        }
        return -1;
    }

    boolean notifyDue(Context context, long until, String trigger) throws ReminderException {

        boolean alarm = false;

        long marked = System.currentTimeMillis();
        // Records due more than five minutes ago count as missed. At 12:00:00, a trigger of 11:54
        // is only marked missed with a reason, while one of 11:57 is still shown.
        long cutoff = marked - 300000L;

        List<MessageRecord> due = this.db.listFor(context, until);
        if (due == null){
            return false;
        }

        for (MessageRecord each : due){

            boolean missed = each.getTrigger() < cutoff;

            String missedReason = null;

            if (missed){
                missedReason = missedReasonFor(context, each).code;
            }
            else {
                notifyRecord(context, each);
                alarm = true;
            }

            // Every listed record, shown or missed, is marked with the same marked time and the
            // caller's trigger code.
            this.db.markRecord(each, marked, trigger, missed, missedReason);
        }

        return alarm;
    }

    boolean updateAlarm(NotificationStore remote, boolean force) throws ReminderException {
        boolean refreshed = false;

        if (remote != null){

            long remoteUpdated = remote.getUpdated().getTime();

            long localUpdated = this.db.getStoredTime();
            // Copies when the remote update time differs from the stored one, when nothing has
            // been stored yet (0) or when forced; a null store yields false.
            if (localUpdated != remoteUpdated || localUpdated == 0 || force){
                refreshed = this.db.storeAlarm(remote);
            }
        }

        return refreshed;
    }
}
