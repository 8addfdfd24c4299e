/*
 * Job service that keeps the IM service running. Starting it as a plain service replaces every
 * pending job for this component with a new periodic persisted job. Each run of that job publishes
 * a heartbeat check and starts the IM service and KeepService by intent.
 */
package com.meltara.zh.sdk.im.framework;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.system.event.BeatMode;
import com.meltara.zh.sdk.im.logic.black.service.system.event.HeartBeatEvent;

import org.meltara.zhaohu.godseye.GodsEye;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class KeepJob extends JobService {

    public static final String ACTION = "com.meltara.zhopensdk.ACTION_KEEP_JOB";

    @Override
    public boolean onStartJob(JobParameters params) {
        ZLog.D("Job start");

        checkRestart();
        // Returning false tells the scheduler the work is finished, since checkRestart only fires
        // events and start requests.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        ZLog.D("Job stop");

        // Returning true asks the scheduler to reschedule a job stopped before completion.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZLog.D("Job create");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.D("Job destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ZLog.D("Job StartCommand");

        // Reached when KeepService starts this class by its ACTION intent rather than through the
        // scheduler.
        startSchedule();

        return Service.START_STICKY;
    }

    protected void checkIMService() {
        try {
            final String pkgName = getPackageName();

            Intent intent = new Intent();
            intent.setAction("com.meltara.zhopensdk.ACTION_IM_SERVICE");
            intent.putExtra("tag", ZHIMService.WAKE_TAG.KeepJob.value());
            intent.setPackage(pkgName);
            startService(intent);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    protected void checkKeepService() {
        try {
            final String pkgName = getPackageName();

            Intent intent = new Intent();
            intent.setAction(KeepService.ACTION);
            intent.setPackage(pkgName);
            startService(intent);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private void startSchedule() {

        try {
            ComponentName schedule = new ComponentName(this, KeepJob.class);
            // Ids count up from 0 within the process, so each scheduled job gets a new id.
            JobInfo.Builder builder = new JobInfo.Builder(KeepJob.jobId++, schedule);

            // Period of 5000 ms; newer platform versions raise periods below their minimum to that
            // minimum.
            builder.setPeriodic(5000);

            // Persisting across reboot needs the boot-completed permission; without it schedule
            // throws, and the catch below absorbs that.
            builder.setPersisted(true);

            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);

            // Cancels earlier jobs for this component so repeated starts leave only the new one
            // pending.
            for (JobInfo pending : jobScheduler.getAllPendingJobs()) {
                if (schedule.equals(pending.getService())) {
                    jobScheduler.cancel(pending.getId());
                }
            }
            jobScheduler.schedule(builder.build());

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private static int jobId = 0;

    private void checkRestart() {
        GodsEye.global().publish(GodsEye.possessOn(new HeartBeatEvent(BeatMode.CHECK)));

        checkIMService();
        checkKeepService();
    }

}
