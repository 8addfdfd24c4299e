/*
 * Runs as an unbindable local foreground service whose only visible work is logging its lifecycle.
 * onCreate sets AppLog.enabled from the debuggable flag. It then finds the current process name by
 * matching Process.myPid() against the running processes, only for a log line. onStartCommand
 * promotes the service to the foreground with id 556344, distinct from the remote service's
 * 556343. It returns START_STICKY so the system recreates the service after a kill.
 */
package com.meltara.ipcall.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import app.ipcall.AppLog;

import java.util.List;

/**
 * 本地服务
 */

public class IpCallService extends Service {
    public final String TAG = IpCallService.class.getSimpleName();

    /**
     * 是否调试模式
     */
    public boolean isDebuggable() {
        return (0 != (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }


    @Override
    public void onCreate() {
        AppLog.enabled = isDebuggable();

        ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = myManager.getRunningAppProcesses();
        int pid = Process.myPid();
        String processName = null;
        // The loop stops at the first entry whose pid matches. If none matches, processName stays
        // null and the log prints null.
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        AppLog.debug(TAG, "--------:" + processName);
        AppLog.debug(TAG, "local service start");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug(TAG, "local service ondestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug(TAG, "local service onStartCommand");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the "ipp_call" channel, which only
            // IpCallRemoteService.createNotificationChannel creates. This class never creates it.
            startForeground(556344, new NotificationCompat.Builder(this, "ipp_call").build());
        } else {
            // Below API 26 no channel is needed, so an empty Notification is enough for
            // startForeground.
            startForeground(556344, new Notification());
        }
        return START_STICKY;
    }
}
