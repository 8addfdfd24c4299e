package app.rtc.support;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

/**
 * Log of the RTC signalling and media back-ends, under the "RTC_LOG" tag.
 */
public class RtcLog {
    public static final String TAG = "RTC_LOG";

    public static void logInfo(String msg) {
        ZLog.I(TAG, msg);
    }
}
