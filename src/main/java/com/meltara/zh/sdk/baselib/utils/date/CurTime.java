/*
 * Estimates server time by pairing a server timestamp with the elapsedRealtime value at which it
 * was recorded, then adding the monotonic time elapsed since. alignServerForce sets the pair,
 * blocks later alignServer calls and persists the wall-clock offset, which time() uses when no
 * pair is held.
 */
package com.meltara.zh.sdk.baselib.utils.date;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;

public class CurTime {
    private static long lastMachineTime = 0;
    private static long lastServerTime = 0;
    private static boolean isInit = false;
    private static final String SERVER_TIME = "ServerTime";

    public static void alignServerForce(long curTime){
        if(curTime > 0){
            lastServerTime = curTime;
            lastMachineTime = SystemClock.elapsedRealtime();
            isInit = true;
            // Stores device wall clock minus server time: a device clock of 1,000,000 ms and a
            // server time of 990,000 give 10,000.
            ZhInnerConfig.get(DefSupplier.inst().getAppContext(), ZhInnerConfig.Module.ZH_COM)
                    .put(SERVER_TIME, System.currentTimeMillis() - lastServerTime);
        }
    }

    public static void alignServer(long curTime){
        if(curTime > 0){
            if(!isInit) {
                lastServerTime = curTime;
                lastMachineTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public static long time(){
        if(lastServerTime > 0){
            return lastServerTime + SystemClock.elapsedRealtime() - lastMachineTime;
        }else {
            String serverTimeStr = ZhInnerConfig.get(DefSupplier.inst().getAppContext(), ZhInnerConfig.Module.ZH_COM)
                    .getString(SERVER_TIME, "");
            if(!TextUtils.isEmpty(serverTimeStr)) {
                // With an offset of 10,000 and a device clock of 2,000,000, this returns 1,990,000
                // and caches it.
                lastServerTime = System.currentTimeMillis() - Long.parseLong(serverTimeStr);
                lastMachineTime = SystemClock.elapsedRealtime();
                return lastServerTime;
            }else{
                return System.currentTimeMillis();
            }
        }
    }
}
