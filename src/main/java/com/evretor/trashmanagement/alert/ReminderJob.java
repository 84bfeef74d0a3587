/*
 * A JobScheduler service that runs a reminder task on a worker thread: it passes the job id to
 * AlarmScheduler.triggerSnooze and then reports the job as finished.
 */
package com.evretor.trashmanagement.alert;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.reminder.AlarmScheduler;

import app.analytics.DebugLog;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class ReminderJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        DebugLog.logMethodIf(false);
        // Returning true below tells JobScheduler the work goes on in this thread until
        // jobFinished is called.
        new Thread(() -> runReminder(params)).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        DebugLog.logMethodIf(false);
        return true;
    }

    private void runReminder(JobParameters params) {
        // The job id is used as the subtype, so the id picked when scheduling decides the value
        // triggerSnooze gets.
        int requestSubtype = params.getJobId();
        AlarmScheduler scheduler = new AlarmScheduler(getApplicationContext());
        scheduler.triggerSnooze(requestSubtype);
        // false means the work is complete and the job is not rescheduled.
        jobFinished(params, false);
    }
}
