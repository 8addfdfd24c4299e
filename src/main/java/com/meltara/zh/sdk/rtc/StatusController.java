/*
 * Holds the process-wide RTC status in static fields. Every method is synchronized on the class
 * and logs under RTC_LOG. The status moves among IDLE, CALLING_IN, CALLING_OUT and ONLINE without
 * any check of the current value. reset and offline both return to IDLE.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.rtc.api.model.RTCStatus;

/**
 * <p>Class: com.meltara.zh.sdk.rtc.StatusController </p>
 * 状态控制器
 */
public class StatusController {


    //刚启动的时候要初始化设置为空闲
    private static volatile RTCStatus currentStatus = RTCStatus.IDLE;
    private static volatile long statusTimestamp = 0;

    public synchronized static void reset() {
        ZLog.I("RTC_LOG", "StatusController reset");
        // Unlike offline, reset also zeroes statusTimestamp.
        currentStatus = RTCStatus.IDLE;
        statusTimestamp = 0;
    }

    /**
     * 线程安全
     */
    public synchronized static RTCStatus getStatus() {
        ZLog.I("RTC_LOG", "getStatus " + currentStatus);
        // The call logs before returning, so each status read also writes a log line.
        return currentStatus;
    }

    public synchronized static void onCallIn() {
        ZLog.I("RTC_LOG", "StatusController onCallIn");
        // This overwrites any status, including ONLINE; no transition is refused.
        currentStatus = RTCStatus.CALLING_IN;
    }

    public synchronized static void onCallOut() {
        ZLog.I("RTC_LOG", "StatusController onCallOut");
        currentStatus = RTCStatus.CALLING_OUT;
    }

    public synchronized static void online() {
        ZLog.I("RTC_LOG", "StatusController online");
        currentStatus = RTCStatus.ONLINE;
    }

    public synchronized static void offline() {
        ZLog.I("RTC_LOG", "StatusController offline");
        currentStatus = RTCStatus.IDLE;
    }

}
