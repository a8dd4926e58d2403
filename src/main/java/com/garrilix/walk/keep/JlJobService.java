/*
 * Schedules and handles a job with id 8 that needs charging and any network. On API 24 and up,
 * each run is a one-shot job that onStartJob reschedules, forming a chain. Older versions use a
 * periodic job instead. Each run only logs.
 */
package com.garrilix.walk.keep;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

@SuppressLint("NewApi")
public class JlJobService extends JobService {


    public static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(8, new ComponentName(context.getPackageName(),
                JlJobService.class.getName()));//8为jobId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Equal minimum latency and deadline make each run due about 30 seconds after
            // scheduling.
            builder.setMinimumLatency(30000L);
            builder.setOverrideDeadline(30000L);
            builder.setBackoffCriteria(30000L, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            builder.setPeriodic(30000L);
        }
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(true); // 设置是否充电的条件。此处的意思是：当手机必须在充电的状态，才会调用我们的job
        scheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.e("JlJobService","onStartJob");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Scheduling again with the same id 8 replaces the pending job, which keeps the chain
            // going.
            scheduleJob(this);
        }
        // Returning false reports that the work is already done, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a job it stops.
        return false;
    }
}
