/*
 * Keeps the log module's small persistent settings in a ZhInnerConfig module, with a
 * ConcurrentHashMap in front of it that put, get and a change listener keep current. Every read or
 * write goes through get or put, which first call init to open the config once. Per-type state
 * uses keys built from the type's value and values prefixed with today's yyyyMMdd date. Because of
 * that prefix, the daily recording gate in canRecord and closeRecord and the upload allowance in
 * getUploadRemain and descUploadRemain reset themselves when the date changes.
 */
package com.meltara.zh.sdk.baselib.log.store;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.db.base.IDataObserver;
import com.meltara.zh.sdk.baselib.db.config.ConfigEvent;
import com.meltara.zh.sdk.baselib.db.config.ZhBaseConfig;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.log.LogType;
import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogSetting {
    public static final String LOG_TIME_DIFF = "LOG_TIME_DIFF";
    public static final String LOG_UPLOAD_ENCRYPT_KEY = "LOG_UPLOAD_ENCRYPT_KEY";
    /**
     * Per-type keys come from formatting logType.value() into these templates, so a type value v
     * turns LOG_%s_RECORD_TAG into LOG_v_RECORD_TAG.
     */
    private static String LOG_UPLOAD_REMAIN_COUNT = "LOG_UPLOAD_%s_REMAIN_COUNT";
    private static final String LOG_INIT_ID = "LOG_%s_INIT_ID";
    private static final String LOG_RECORD_TAG = "LOG_%s_RECORD_TAG";
    public static final String LOG_START_UUID = "LOG_START_UUID";
    public static final String LOG_CUR_USER_ID = "LOG_CUR_USER_ID";
    /**
     * Daily upload allowances, used when no remaining count is stored for today.
     */
    private static final int LOG_UPLOAD_COUNT_ERROR = 2000;
    private static final int LOG_UPLOAD_COUNT_CRASH = 100;
    private static final int LOG_UPLOAD_COUNT_BUSINESS = 20000;
    private static final int LOG_UPLOAD_COUNT_OPERATE = 40000;
    private static final String LOG_DATE_FORMAT = "yyyyMMdd";
    private static final String SEPARATOR = "_";


    private static ZhInnerConfig logConfig;  // 日志设置
    /**
     * Mirror of values read or written here, also updated by the listener registered in init.
     */
    private static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    public static void put(String key, String value) {
        init();

        logConfig.put(key, value);
        cache.put(key, value);
    }

    /**
     * An empty cached value falls back to the config, and an empty config result is not cached, so
     * a missing key is read from the config on every call.
     */
    public static String get(String key) {
        init();

        String value = cache.get(key);
        if(TextUtils.isEmpty(value)) {
            value = logConfig.getString(key, "");
            if(!TextUtils.isEmpty(value)) {
                cache.put(key, value);
            }
        }

        return value;
    }

    public static void putInitId(LogType logType, long id) {
        String key = String.format(LOG_INIT_ID, logType.value());
        // Stored as date_id, such as D_57 for today's date D and id 57, so a reader of getInitId
        // can tell which day the id was saved.
        String value = getCurrentDate() + SEPARATOR + id;
        put(key, value);
    }

    public static String[] getInitId(LogType logType) {
        String key = String.format(LOG_INIT_ID, logType.value());
        String idStr = get(key);

        // Gives {date, id} for a value written by putInitId, or null when nothing is stored.
        return !TextUtils.isEmpty(idStr) ? idStr.split(SEPARATOR) : null;
    }

    public static void closeRecord(LogType logType) {
        String key = String.format(LOG_RECORD_TAG, logType.value());
        // Marks today as closed; canRecord keeps returning false until the date changes.
        String value = getCurrentDate() + SEPARATOR + false;
        put(key, value);
    }

    /**
     * 每天只能记录一定条数的日志
     */
    public static boolean canRecord(LogType logType) {
        // For today's date D, a stored D_false gives false and D_true gives true; a value from
        // another day, or none at all, is rewritten to D_true and recording is allowed, so a
        // closed type reopens on the next day.
        boolean result = true;
        String key = String.format(LOG_RECORD_TAG, logType.value());
        String value = get(key);
        if(!TextUtils.isEmpty(value)) {
            String[] arr = value.split(SEPARATOR);
            if(getCurrentDate().equals(arr[0])) {
                if("false".equals(arr[1])) {
                    result = false;
                }
            } else {
                put(key, getCurrentDate() + SEPARATOR + true);
            }
        } else {
            put(key, getCurrentDate() + SEPARATOR + true);
        }
        return result;
    }

    public static void descUploadRemain(LogType logType, long uploadCount) {
        // Decrements only while the allowance is positive, so the count can drop below zero once:
        // remain 50 minus an upload of 80 stores -30, and later calls that day write nothing.
        long remain = getUploadRemain(logType);
        if(remain > 0) {
            String updateValue = getCurrentDate() + SEPARATOR + (remain - uploadCount);
            put(String.format(LOG_UPLOAD_REMAIN_COUNT, logType.value()), updateValue);
        }
    }

    public static long getUploadRemain(LogType logType) {

        String value = get(String.format(LOG_UPLOAD_REMAIN_COUNT, logType.value()));

        if(!TextUtils.isEmpty(value)) {
            String[] arr = value.split(SEPARATOR);
            // A value from an earlier day, or one not shaped as date_count, falls through to the
            // full daily default below, which resets the quota each day.
            if (arr.length == 2 && getCurrentDate().equals(arr[0])) {
                return Long.parseLong(arr[1]);
            }
        }

        long count;
        switch (logType) {
            case error:
                count = LOG_UPLOAD_COUNT_ERROR;
                break;
            case crash:
                count = LOG_UPLOAD_COUNT_CRASH;
                break;
            case business:
                count = LOG_UPLOAD_COUNT_BUSINESS;
                break;
            case operate:
                count = LOG_UPLOAD_COUNT_OPERATE;
                break;
            // Any other type gets the error allowance.
            default:
                count = LOG_UPLOAD_COUNT_ERROR;
                break;
        }
        return count;
    }

    /**
     * 格式：yyyyMMdd
     */
    public static String getCurrentDate() {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads; the default time zone decides when the day changes.
        return new SimpleDateFormat(LOG_DATE_FORMAT, Locale.getDefault())
                .format(new Date());
    }

    /**
     * The body runs once, because the flag stays set. The listener copies each CHANGE event into
     * cache, so values changed through the config object replace stale cached ones.
     */
    private static synchronized void init() {
        if(logConfig == null && isInit.compareAndSet(false, true)) {
            logConfig = ZhInnerConfig.get(DefSupplier.inst().getAppContext(), ZhInnerConfig.Module.ZH_LOG_SETTING);
            logConfig.registerOnChangeListener(new IDataObserver.OnChangeListener<ConfigEvent>() {
                @Override
                public void onChanged(ConfigEvent event) {
                    if(event.type == ZhBaseConfig.OpType.CHANGE) {
                        cache.put(event.key, event.value);
                    }
                }
            });
        }
    }
}
