/*
 * Runs as a sticky foreground service that exposes an IRemoteService binder and tries to start
 * itself again when destroyed. onCreate sets the global AppLog.enabled switch from the debuggable
 * flag. On API 26+, onStartCommand creates the ipp_call notification channel; it then promotes the
 * service with notification id 556343. onDestroy restarts the service through
 * AppContext.application, using startForegroundService on API 26+. That path relies on
 * onStartCommand calling startForeground promptly.
 */
package com.meltara.ipcall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import app.ipcall.AppLog;

import application.AppContext;
import application.IRemoteService;

/**
 * 远程服务
 */

public class IpCallRemoteService extends Service  {
    public final String TAG = IpCallRemoteService.class.getSimpleName();

    /**
     * This binder is handed to every client in onBind. getStatus returns the pid of the process
     * hosting this service.
     */
    public final IRemoteService.Stub binder = new IRemoteService.Stub(){
        @Override
        public int getStatus() {
            AppLog.info(TAG,"Remote Service ----> IRemoteService & getPid()");
            return Process.myPid();
        }

        @Override
        public String getClassName() {
            return IpCallRemoteService.class.getName();
        }

        @Override
        public void handleEvent(int type, long evenId, boolean shouldReply, float Id, double src, String ext) {

        }
    };

    /**
     * 应用名称
     */
    public String getAppLabel(){
        // Returns null if any step throws, for example when the label resource cannot be read.
        // That null is then passed to createNotificationChannel as the channel name and
        // description.
        String applicationLabel = null;
        try{
            PackageManager manager = getPackageManager();
            int labelRes = manager.getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
            applicationLabel = getResources().getString(labelRes);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return applicationLabel;
    }

    /**
     * 是否调试模式
     */
    public boolean isDebuggable(){
        // The bitwise AND is nonzero only when the FLAG_DEBUGGABLE bit is set in the application
        // flags.
        return (0 != (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        // AppLog.enabled is static, so this also switches logging for every other class in the
        // process.
        AppLog.enabled = isDebuggable();
        new Handler();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug(TAG,"service ondestroy");

        // 远程Service被kill，重启
        try {
            // The restart goes through AppContext.application rather than this service, whose own
            // context is being torn down. Any failure is only printed.
            Intent sevice = new Intent();
            sevice.setClass(this, IpCallRemoteService.class);
            // API level 26 and above use startForegroundService. Lower levels go through
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppContext.application.startForegroundService(sevice);
            }else {
                AppContext.application.startService(sevice);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26+ the channel must exist before a notification naming it is posted, so it is
        // created first on every start command. Creating an existing id again adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.createNotificationChannel();
            Notification notification = new NotificationCompat.Builder(this, "ipp_call").build();
            startForeground(556343, notification);
        } else {
            startForeground(556343, new Notification());
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * 创建通知通道
     */
    public void createNotificationChannel() {
        // 如果当前设备在Android 8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = this.getAppLabel(); // 用户可以看到的通知渠道的名字.
            String description = this.getAppLabel(); // 用户可以看到的通知渠道的描述
            int importance = NotificationManager.IMPORTANCE_DEFAULT; // 重要性
            NotificationChannel mChannel = new NotificationChannel("ipp_call", name, importance);
            mChannel.setDescription(description); // 配置通知渠道的属性
            mChannel.enableLights(true); // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableVibration(true); // 设置通知出现时的震动（如果 android 设备支持的话）
            // The pattern alternates off and on times in milliseconds: 0 ms delay, 180 ms on, 80
            // ms off, 120 ms on.
            mChannel.setVibrationPattern(new long[]{0, 180, 80, 120}); // 设置通知出现时的震动模式
            // 最后在notificationmanager中创建该通知渠道
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

}
