/*
 * Sticky service that, on each start, publishes a heartbeat check and starts both the IM service
 * and the KeepJob service. KeepService and KeepJob start each other, so either one can bring the
 * other back.
 */
package com.meltara.zh.sdk.im.framework;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.system.event.BeatMode;
import com.meltara.zh.sdk.im.logic.black.service.system.event.HeartBeatEvent;

import org.meltara.zhaohu.godseye.GodsEye;

public class KeepService extends Service {

    public static final String ACTION = "com.meltara.zhopensdk.ACTION_KEEP_SERVICE";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        GodsEye.global().publish(GodsEye.possessOn(new HeartBeatEvent(BeatMode.CHECK)));

        checkIMService();
        checkJobService();

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    protected void checkIMService() {
        ZLog.D("");
        try {
            final String pkgName = getPackageName();

            Intent intent = new Intent();
            intent.setAction("com.meltara.zhopensdk.ACTION_IM_SERVICE");
            intent.putExtra("tag", ZHIMService.WAKE_TAG.KeepService.value());
            intent.setPackage(pkgName);
            startService(intent);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    protected void checkJobService() {
        // KeepJob needs Lollipop, so older versions only get the IM service start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ZLog.D("");
            try {
                final String pkgName = getPackageName();

                Intent intent = new Intent();
                intent.setAction(KeepJob.ACTION);
                intent.setPackage(pkgName);
                startService(intent);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }
}
