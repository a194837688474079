/*
 * Runs reminder work as platform jobs. scheduleJob queues an immediate job whose extras carry a
 * DataSourceAction code. onStartJob hands each started job to a background AsyncTask, which passes
 * the decoded action to the ReminderRunner created in onCreate. Running tasks are kept in a map
 * keyed by JobParameters under a lock, so onStopJob can cancel the matching task and the task's
 * completion can remove it and report the job finished.
 */
package reminder;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PersistableBundle;

import java.util.HashMap;
import java.util.Map;

import app.AppEnvironment;
import app.core.Logger;
import app.core.StorageUtil;
import app.core.TimeMarks;
import reminder.DataSourceRouter.DataSourceAction;

public abstract class ReminderJobService extends JobService {

    /**
     * Guards tasks, which onStartJob, onStopJob and task completion all touch.
     */
    private final Object lock = new Object();
    private final Map<JobParameters,SchedulerTask> tasks = new HashMap<>();

    private ReminderRunner runner;


    // helpers
    // ==============================

    private DataSourceAction readType(JobParameters params){
        // Jobs without a type extra run as DEFAULT.
        DataSourceAction type = DataSourceAction.DEFAULT;
        String extra = params.getExtras().getString("type");
        if (extra != null){
            type = DataSourceAction.fromCode(extra);
        }
        return type;
    }

    /**
     * Drops the job's task and tells the scheduler the job is done, with no reschedule; called
     * once the task's work has returned.
     */
    private void removeJob(JobParameters params){
        synchronized (this.lock){
            this.tasks.remove(params);
        }
        jobFinished(params, false);
    }

    static void scheduleJob(Context context, DataSourceAction type){
        Class<?> serviceClass = AppEnvironment.get(context).screens().jobService();
        // Each action type gets its own job id, e.g. an action with id 2 uses 301293816.
        // Scheduling the same type again therefore replaces its pending job, while different types
        // coexist.
        int id = 301293814 + type.id;
        ComponentName name = new ComponentName(context, serviceClass);
        JobInfo.Builder job = new JobInfo.Builder(id, name);
        // A zero override deadline lets the job run as soon as possible.
        job.setOverrideDeadline(0);
        PersistableBundle extras = new PersistableBundle();
        extras.putString("type", type.code);
        job.setExtras(extras);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job.build());
    }


    // lifecycle
    // ==============================

    @Override
    public void onCreate() {
        super.onCreate();
        this.runner = new ReminderRunner(this);

        TimeMarks.mark(this, TimeMarks.TimeMark.SERVICE_START);

        if (AppEnvironment.isDebug()){
            if (StorageUtil.isDebugEnabled()){
                ReminderNotifier.logDebug(this, 0, "DBG: Service Job Created");
            }
            Logger.info("JOB CREATED #################################### BEGIN");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        TimeMarks.mark(this, TimeMarks.TimeMark.SERVICE_DESTROY);

        if (AppEnvironment.isDebug() && StorageUtil.isDebugEnabled()){
            ReminderNotifier.logDebug(this, -99,
                    "DBG: Service Job Destroyed");
        }
    }


    @Override
    public boolean onStartJob(JobParameters params) {

        // run always returns false, and removeJob ignores the flag anyway, so no reschedule is
        // ever requested.
        SchedulerTask task = new SchedulerTask(new TaskCallback() {

            @Override
            public boolean run() {
                runner.dispatch(readType(params));
                return false;
            }

            @Override
            public void onFinished(boolean wantsReschedule) {
                removeJob(params);
            }
        });

        synchronized (this.lock){
            this.tasks.put(params, task);
        }

        task.execute();

        // True tells the scheduler the work goes on off the main thread, and the job stays active
        // until removeJob calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        TimeMarks.mark(this, TimeMarks.TimeMark.SERVICE_CANCELLED);

        if (AppEnvironment.isDebug() && StorageUtil.isDebugEnabled()){
            ReminderNotifier.logDebug(this, -99,
                    "DBG: Service Job Stopped (" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? params.getStopReason() : -1) + ")");
        }

        // A cancelled AsyncTask does not reach onPostExecute, so the entry is removed here instead
        // of in removeJob.
        synchronized (this.lock){
            SchedulerTask task = this.tasks.remove(params);
            if (task != null){
                task.cancel(true);
            }
        }

        // A stopped job is not rescheduled.
        return false;
    }


    // inner types
    // ==============================

    private interface TaskCallback {

        boolean run();

        void onFinished(boolean wantsReschedule);
    }

    private static class SchedulerTask extends AsyncTask<Void, Void, Boolean> {

        private final TaskCallback callback;

        private SchedulerTask(TaskCallback callback){
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return this.callback.run();
        }

        @Override
        protected void onPostExecute(Boolean requestReschedule) {
            this.callback.onFinished(requestReschedule);
        }
    }
}
