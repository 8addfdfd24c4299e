/*
 * Watches connectivity-change broadcasts and republishes them as NetEvent messages through
 * GodsEye. start() builds an instance whose constructor registers an inner NetReceiver on the
 * ImClient context. Each broadcast first passes checkForService, which tries to start the SDK
 * services and drops the event when no client exists. Otherwise notifyNetStatus compares the live
 * network state with isAvailable, the last state it published.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.context.ImClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.event.NetEvent;
import com.meltara.zh.sdk.im.framework.ZHIMService;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 网络状态监测
 */

public class NetWorkChangeReceiver {

    public static final String TAG = NetWorkChangeReceiver.class.getSimpleName();

    /**
     * Last published availability; starting at false makes the first available broadcast publish
     * NetEvent(true).
     */
    private boolean isAvailable;

    /**
     * Registration time, used to recognise the broadcast delivered right after registering.
     */
    private long startTime;

    private NetWorkChangeReceiver() {
        isAvailable = false;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetReceiver receiver = new NetReceiver();
        // The inner receiver holds a reference to this instance, which keeps it reachable; each
        // start() call registers another receiver.
        ImClient.getContext().registerReceiver(receiver, filter);
        startTime = System.currentTimeMillis();
    }

    public static void start() {
        new NetWorkChangeReceiver();
    }

    private class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (checkForService(context)) {
                // A broadcast within 100 ms of registration is treated as the replayed sticky
                // broadcast and ignored, e.g. one at +40 ms is skipped and one at +150 ms is
                // handled.
                if (System.currentTimeMillis() - startTime < 100L) {
                    ZLog.I(TAG, "first time so fast, sticky broad");
                } else {
                    ZLog.I(TAG, "NetWorkChangeReceiver >> onReceive . Action == " + intent.getAction());
                    notifyNetStatus();
                }
            }
        }
    }

    /**
     * 拉活
     */
    private boolean checkForService(Context context) {
        // Returns true only when a client exists; otherwise it sends the start intents and returns
        // false, so that broadcast is not processed.
        if (ImClient.getClient() != null) {
            ZLog.D("true");
            return true;
        } else {
            ZLog.D("start service");
            try {
                String pkgName = context.getPackageName();
                ZLog.D(pkgName);
                Intent service = new Intent();
                service.setAction("com.meltara.zhopensdk.ACTION_IM_SERVICE");
                // The tag extra marks this start as triggered by the network receiver.
                service.putExtra("tag", ZHIMService.WAKE_TAG.NetReceiver.value());
                // setPackage limits each intent to this app's own package.
                service.setPackage(pkgName);
                context.startService(service);

                Intent keepService = new Intent();
                keepService.setAction("com.meltara.zhopensdk.ACTION_KEEP_SERVICE");
                keepService.setPackage(pkgName);
                context.startService(keepService);

                // The job intent is sent only on API 21 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Intent jobIntent = new Intent();
                    jobIntent.setAction("com.meltara.zhopensdk.ACTION_KEEP_JOB");
                    jobIntent.setPackage(pkgName);
                    context.startService(jobIntent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }
    }


    /**
     * Synchronized so concurrent broadcasts read and write isAvailable one at a time.
     */
    private synchronized void notifyNetStatus() {
        boolean isOk = NetworkUtils.isNetworkAvailable(ImClient.getContext());
        ZLog.I(TAG, "notifyNetStatus,isOk:" + isOk);
        // NetEvent(true) is published only on the change from unavailable to available, while
        // NetEvent(false) goes out on every broadcast that finds the network down.
        if (isOk && !isAvailable) {
            isAvailable = true;
            // setDataTransMulti runs only on that change, before the event is published.
            NetworkUtils.setDataTransMulti(ImClient.getContext());
            GodsEye.global().publish(GodsEye.possessOn(new NetEvent(true)));
        } else if (!isOk) {
            isAvailable = false;
            GodsEye.global().publish(GodsEye.possessOn(new NetEvent(false)));
        }
    }

}
