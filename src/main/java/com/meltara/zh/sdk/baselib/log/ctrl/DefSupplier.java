/*
 * Supplies the app context, current user id and current time to the logging code. It prefers an
 * externally registered ISupplier and falls back to local sources. Results from the outside
 * supplier are remembered: the context is cached in memory, while the last non-empty user id and
 * the outside-minus-local clock offset are persisted through LogSetting. Later calls without an
 * outside supplier can then still return a user id and a corrected time. All callers go through
 * the lazily created shared instance.
 */
package com.meltara.zh.sdk.baselib.log.ctrl;

import android.content.Context;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ISupplier;
import com.meltara.zh.sdk.baselib.log.store.LogSetting;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;

/**
 * 默认兼容模块
 */
public final class DefSupplier implements ISupplier {

    /**
     * Created on the first call to inst() and reused afterwards.
     */
    private static DefSupplier inst;

    /**
     * Static, so it is shared by every caller; it is set by ZhLog.setSupplier.
     */
    private static ISupplier outSupplier;

    private Context appContext;
    private String curUserId;

    public static DefSupplier inst() {
        if (inst == null) {
            inst = new DefSupplier();
        }
        return inst;
    }

    public static void setOutSupplier(ISupplier supplier) {
        outSupplier = supplier;
    }

    @Override
    public Context getAppContext() {
        // Cached after the first non-null result; an exception from the outside supplier is
        // printed and the lookup falls back to ContextUtil.
        if (appContext == null) {
            try {
                if (outSupplier != null) {
                    appContext = outSupplier.getAppContext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appContext == null) {
                appContext = ContextUtil.getAppContext();
            }
        }
        return appContext;
    }

    @Override
    public String getUserId() {
        if (outSupplier != null) {
            try {
                String userId = outSupplier.getUserId();
                // Writes to storage only when the id is non-empty and differs from the last one
                // seen, so repeated calls with the same id cause no writes.
                if (!TextUtils.isEmpty(userId) && !userId.equals(curUserId)) {
                    //存一份
                    LogSetting.put("LOG_CUR_USER_ID", userId);
                }
                // Cached even when null or empty, in which case the method returns "0"; after an
                // exception the previous value is kept.
                curUserId = userId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            curUserId = LogSetting.get("LOG_CUR_USER_ID");
        }
        return TextUtils.isEmpty(curUserId) ? "0" : curUserId;
    }

    @Override
    public long getCurTime() {
        long localTime = System.currentTimeMillis();
        long curTime = localTime;
        if (outSupplier != null) {
            try {
                long stmpTime = outSupplier.getCurTime();
                // A non-positive outside time counts as unavailable and falls through to the
                // stored offset.
                if (stmpTime > 0) {
                    curTime = stmpTime;
                    long diffTime = curTime - localTime;
                    String time = LogSetting.get("LOG_TIME_DIFF");
                    if (!TextUtils.isEmpty(time)) {
                        long oTime = Long.parseLong(time);
                        // With outside time 10,000 and local 9,000 the offset is 1,000; a stored
                        // 950 differs by only 50, which is within 100 ms, so nothing is rewritten.
                        if (Math.abs(oTime - diffTime) > 100) {
                            LogSetting.put("LOG_TIME_DIFF", String.valueOf(diffTime));
                        }
                    } else {
                        LogSetting.put("LOG_TIME_DIFF", String.valueOf(diffTime));
                    }
                    return curTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 无可用外部时间时，用保存的时间差校正本地时间
        String time = LogSetting.get("LOG_TIME_DIFF");
        if (!TextUtils.isEmpty(time)) {
            // Applies the last stored offset, so with offset 1,000 a local reading of 9,000
            // returns 10,000; with none stored the raw local time is returned.
            curTime = Long.parseLong(time) + localTime;
        }
        return curTime;
    }
}
