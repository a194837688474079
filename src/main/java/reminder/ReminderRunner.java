/*
 * Carries out one background run per DataSourceAction for the hosting service. dispatch drops
 * throttled supervisor events and duplicate device events. It then checks TimeMarks for a workload
 * run that began but never finished, and calls execute with a safe-mode flag. execute either
 * clears all reminder data or optionally refreshes the data source through the AuthManager, shows
 * due reminders, schedules the next alarm with ReminderAlarms and writes a RunLog note built from
 * short codes.
 */
package reminder;

import android.app.Service;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.AppEnvironment;
import app.core.AccessChecks;
import app.core.DataSourceEvents;
import app.core.Logger;
import app.core.RunLog;
import app.core.StorageUtil;
import app.core.TimeMarks;
import app.format.TimeFormat;
import app.remote.AuthManager;
import app.store.NotificationStore;
import reminder.DataSourceRouter.DataSourceAction;
import tasks.TaskRunner;

class ReminderRunner {

    /**
     * Random per-instance number tagged into each run log note as UU, so entries from one runner
     * can be grouped.
     */
    private final long clientId;
    private final Service service;

    /**
     * Starts at -1 and drops by one per debug notification, giving each one a distinct negative
     * index.
     */
    private int lastRunCode;
    /**
     * Uptime in ms of the last supervisor event, whether skipped or not; starts at zero.
     */
    private long lastSupervisorRun;


    // construction
    // ==============================

    ReminderRunner(Service service){
        this.clientId = Math.abs(UUID.randomUUID().toString().hashCode());
        this.lastRunCode = -1;
        this.service = service;
    }


    // helpers
    // ==============================

    // wall clock time of the next 4 hour boundary of the device uptime
    private long computeAlignedTime(){
        long elapsed = SystemClock.elapsedRealtime();
        long durationMillis = 14400000L;
        // E.g. an uptime of 5 h (18000000 ms) rounds up to 8 h (28800000). offset is the wall time
        // at boot, so the result is now plus 3 h; an uptime exactly on a boundary gives now
        // itself.
        long polled = (long) Math.ceil(elapsed / (double)durationMillis) * durationMillis;
        long offset = System.currentTimeMillis() - elapsed;
        return offset + polled;
    }

    private AppEnvironment getApp(){
        return (AppEnvironment) this.service.getApplication();
    }

    private boolean isNextAlarmDue(){
        // True once the stored next poll time is at or before now.
        return !(getApp().getAuthManager().getNextPollTime() > System.currentTimeMillis());
    }

    private void sendRunEvent(long started, DataSourceAction type, List<String> codes){
        List<String> items = new ArrayList<>();
        items.add("TT=" + type.code);
        items.add("UU=" + this.clientId);
        items.addAll(codes);
        // The note reads like TT=<action code>;UU=<client id>;UDS;NCP=..., with the run's codes
        // after the two fixed items.
        String note = TextUtils.join(";", items);
        RunLog.record(this.service, RunLog.RunType.SERVICE_RUN, started, note, 100);
    }


    // main
    // ==============================

    private void execute(DataSourceAction type, long expected, boolean safeMode, long started){
        if (AppEnvironment.isDebug()){
            if (StorageUtil.isDebugEnabled()){
                String description = type.description;
                if (expected > 0){
                    description += " / vorgezogen von: " + TimeFormat.formatRelative(this.service, expected);
                }
                ReminderNotifier.logDebugDetail(this.service, this.lastRunCode--,
                        "DBG: Hintergrundaktivität", description);
            }
            Logger.info("SVC RUN #################################### " + type.name());
        }

        // Clearing resets auth and the database, fires reset and init events and resets alarms; no
        // run log entry is written for it.
        if (type == DataSourceAction.CLEAR_DATASOURCE){

            AuthManager.UpdateResult result = AppEnvironment.get(this.service).getAuthManager().reset(this.service);

            boolean success = ReminderDatabase.clear(this.service);
            if (success){
                Logger.info("DB CLEAR COMPLETE");
            }
            else {
                Logger.info("DB CLEAR FAILED");
            }

            DataSourceEvents.REMINDER_RESET.fire(this.service);
            DataSourceEvents.DATASOURCE_INIT_COMPLETED.fire(this.service, result);

            ReminderAlarms.reset(this.service);
        }
        else {

            List<String> codes = new ArrayList<>();

            boolean modified = false;

            // Safe mode skips all data source work but still shows due reminders below.
            if (safeMode){
                codes.add("DSUR");
            }
            else {

                // These actions renew the data source, while UPDATE_DATASOURCE updates without
                // renewal.
                boolean resetDatasource = (
                        type == DataSourceAction.INIT_DATASOURCE ||
                        type == DataSourceAction.UPDATE_DATASOURCE_RENEW ||
                        type == DataSourceAction.PACKAGE_UPGRADE);

                boolean updateDatasource = (
                        resetDatasource ||
                        type == DataSourceAction.UPDATE_DATASOURCE  );

                if (updateDatasource){
                    codes.add("UDS");
                }

                AuthManager auth = getApp().getAuthManager();

                // NCP logs the next poll time before any update and NCA logs it after, each with a
                // relative form.
                long duty = auth.getNextPollTime();
                codes.add("NCP=" + duty + "(" + TimeFormat.formatRelative(this.service, duty) + ")");

                boolean alarmDue = false;
                if (!updateDatasource && isNextAlarmDue()){
                    long eta = TimeMarks.readLong(this.service, TimeMarks.TimeMark.NEXT_REMINDER_ALARM_EXPECTED);
                    // Close means within ten minutes (600 s) of it.
                    alarmDue = Math.abs(started - eta) > 600000L;
                }

                if (updateDatasource || alarmDue){
                    boolean forceRemoteFetch = false;

                    // The last argument is always false here. modified becomes true only when the
                    // update reports SUCCESS_MODIFIED.
                    modified = updateDatasource(codes, type == DataSourceAction.INIT_DATASOURCE, resetDatasource, forceRemoteFetch);

                    duty = auth.getNextPollTime();
                    codes.add("NCA=" + duty + "(" + TimeFormat.formatRelative(this.service, duty) + ")");

                    if (modified){
                        codes.add("DSC");
                    }
                }
            }

            if (StorageUtil.isReady()){
                ReminderNotifier notifier = null;

                boolean notifyReset = false;
                boolean error = false;
                try {
                    // The next four-hour uptime boundary caps how far ahead an exact alarm is set.
                    // It is also the wake time when no reminder comes sooner.
                    long now = computeAlignedTime();
                    long alarmTrigger = 0;
                    boolean alarmActive = false;

                    // When AccessChecks.isEnabled is false, no notifier is opened and alarmTrigger
                    // stays 0. The service is then scheduled for the aligned time with alarmActive
                    // false.
                    if (AccessChecks.isEnabled(this.service)){
                        NotificationStore remote = getApp().getAuthManager().getStore();
                        notifier = new ReminderNotifier(this.service);

                        // A modified data source forces the store copy. A true result fires
                        // REMINDER_RESET after the notifier is closed.
                        notifyReset = notifier.updateAlarm(remote, modified);

                        long checkDuration = 300000L;

                        // Reminders due within five minutes of started are shown now, e.g. a run
                        // at 10:00 delivers one set for 10:04.
                        boolean alarm = notifier.notifyDue(this.service, started + checkDuration, type.code);
                        if (alarm){
                            codes.add("ALTR");
                        }

                        // A reminder before the boundary becomes the alarm time and is saved as
                        // the expected alarm, which later runs read when deciding on a refresh.
                        alarmTrigger = notifier.nextAlarm(this.service, started, now);
                        if (alarmTrigger > 0){
                            TimeMarks.writeLong(this.service, TimeMarks.TimeMark.NEXT_REMINDER_ALARM_EXPECTED, alarmTrigger);
                            alarmActive = true;
                        }
                    }

                    ReminderAlarms.schedule(this.service, alarmTrigger > 0 ? alarmTrigger : now, alarmActive);
                }
                catch (ReminderException e){
                    error = true;
                    Logger.error(e);
                }
                finally {
                    // The notifier is closed even when a database step threw. Errors are only
                    // logged, and the run event below is still sent.
                    if (notifier != null){
                        notifier.close();
                    }
                    if (error){
                        Logger.info("DB UPDATE COMPLETE (error)");
                    }
                    else {
                        Logger.debug("DB UPDATE COMPLETE (no error)");
                    }
                    if (notifyReset){
                        DataSourceEvents.REMINDER_RESET.fire(this.service);
                    }
                }
            }

            sendRunEvent(started, type, codes);
        }
    }

    /**
     * Fires the triggered and completed events around the AuthManager update, plus the init event
     * when init is set, and logs SER when the server changed. Returns true only for
     * SUCCESS_MODIFIED.
     */
    private boolean updateDatasource(List<String> codes, boolean init, boolean renew, boolean modifiedOnly){

        DataSourceEvents.DATASOURCE_UPDATE_TRIGGERED.fire(this.service);

        AuthManager.UpdateResult result = getApp().getAuthManager().update(this.service, renew, modifiedOnly);

        DataSourceEvents.DATASOURCE_UPDATE_COMPLETED.fire(this.service, result);
        if (init){
            DataSourceEvents.DATASOURCE_INIT_COMPLETED.fire(this.service, result);
        }

        if (result.serverChanged){
            codes.add("SER");
        }

        switch (result.status){

            case SUCCESS_MODIFIED: {
                return true;
            }

            default: {
                return false;
            }
        }
    }

    void dispatch(final DataSourceAction action){

        boolean dispatch = true;
        // Supervisor events less than four hours apart in uptime are logged as SKIP and dropped.
        // The time is updated even when an event is skipped, and because it starts at zero, an
        // event within four hours of boot is skipped too. For example, events at 3 h and 6 h of
        // uptime are both skipped.
        if (action == DataSourceAction.SUPERVISOR){
            long lastTime = this.lastSupervisorRun;
            this.lastSupervisorRun = SystemClock.elapsedRealtime();
            if (this.lastSupervisorRun - lastTime < 14400000L) {
                dispatch = false;
                List<String> codes = new ArrayList<>();
                codes.add("SKIP");
                long started = System.currentTimeMillis();
                sendRunEvent(started, action, codes);
                Logger.debug("ignoring frequent supervisor event: " + action.description);
            }
        }

        if (dispatch){

            TaskRunner.runNamed(this.service, "ReminderServiceOnThreadRun", new Runnable() {
                @Override
                public void run() {

                    long started = System.currentTimeMillis();

                    boolean restricted = false;
                    boolean crashed = false;

                    // Crash check, for workload actions only: a begin key without a matching end
                    // key means the last normal run did not finish.
                    if (action != null && action.workload){

                        String begin = TimeMarks.readString(ReminderRunner.this.service,
                                TimeMarks.TimeMark.SERVICE_CYCLE_RUN_WORKLOAD_BEGIN);

                        String end = TimeMarks.readString(ReminderRunner.this.service,
                                TimeMarks.TimeMark.SERVICE_CYCLE_RUN_WORKLOAD_END);

                        boolean crash = (begin != null && !begin.equals(end));
                        if (crash){

                            String detected = TimeMarks.readString(ReminderRunner.this.service,
                                    TimeMarks.TimeMark.SERVICE_CYCLE_CRASH_DETECTED);

                            // The unfinished run's key is stored once as the detected crash.
                            if (detected == null || !detected.equals(begin)){
                                TimeMarks.writeString(ReminderRunner.this.service,
                                        TimeMarks.TimeMark.SERVICE_CYCLE_CRASH_DETECTED, begin);
                            }

                            long time = TimeMarks.readLong(ReminderRunner.this.service,
                                    TimeMarks.TimeMark.SERVICE_CYCLE_RUN_WORKLOAD_BEGIN);

                            // It restricts this run only if the time under the begin mark lies
                            // within the last hour. Safe-mode runs write no keys, so workload runs
                            // stay restricted until that hour has passed.
                            crash = (started > time && started - time < 3600000L);
                        }

                        if (crash){
                            Logger.debug("last run crashed, restricting background event: " + action.description);
                            crashed = true;
                        }
                    }

                    long last = TimeMarks.readLong(ReminderRunner.this.service, TimeMarks.TimeMark.SERVICE_CYCLE_RUN);

                    if (action == DataSourceAction.DEVICE_EVENT){
                        // A device event within 3 s after the last run mark is dropped, and no
                        // marks are written.
                        if (started > last && started - last < 3000L){
                            Logger.debug("ignoring duplicate device event: " + action.description);
                            return;
                        }
                    }
                    else if (action == DataSourceAction.DEVICE_TIME_RESET){
                        // A device time reset always runs in safe mode.
                        restricted = true;
                    }

                    long expected = TimeMarks.readLong(ReminderRunner.this.service, TimeMarks.TimeMark.NEXT_ALARM_EXPECTED);
                    // A start after the expected alarm time leaves a recovery mark. expected is
                    // passed on only while it still lies ahead, otherwise as 0, and only then is
                    // it shown in the debug note.
                    if (started > expected){
                        TimeMarks.mark(ReminderRunner.this.service, TimeMarks.TimeMark.SERVICE_CYCLE_RECOVERY);
                    }

                    restricted |= crashed;
                    expected = (started < expected) ? expected : 0;

                    if (restricted){
                        execute(action, expected, true, started);
                    }
                    else {
                        // A fresh key is written as begin before execute and as end after it. If
                        // execute never returns, this mismatch is what the next workload run
                        // detects.
                        String key = UUID.randomUUID().toString();

                        TimeMarks.writeString(ReminderRunner.this.service,
                                TimeMarks.TimeMark.SERVICE_CYCLE_RUN_WORKLOAD_BEGIN, key);

                        execute(action, expected, false, started);

                        TimeMarks.writeString(ReminderRunner.this.service,
                                TimeMarks.TimeMark.SERVICE_CYCLE_RUN_WORKLOAD_END, key);
                    }

                    // Every run that reaches here, restricted or not, records its action and code
                    // as the last run mark.
                    String label = action.description + " (" + action.code + ")";
                    TimeMarks.writeString(ReminderRunner.this.service, TimeMarks.TimeMark.SERVICE_CYCLE_RUN, label);
                }
            });
        }
    }
}
