/*
 * Fluent builder for one business-event log record. The clock starts when the object is
 * constructed, the setters fill in the fields and return the same instance for chaining, and
 * write() formats the result text and passes everything to ZhLog.business.
 */
package com.meltara.zh.sdk.frame.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;

public class BusinessLog {

    /**
     * Serves two roles: it joins the params values, and it separates the fields of the result text
     * built in write().
     */
    public final static String SEPARATOR = "|";
    private @NonNull BusinessEvent eventId;
    private @NonNull String subType;
    private @NonNull String result;
    private String target;
    private String params;
    private String err;
    /**
     * Elapsed time in write() is counted from this moment, so the object should be created when
     * the logged operation begins.
     */
    private long beginTime;

    public BusinessLog() {
        this.beginTime = System.currentTimeMillis();
    }

    public @NonNull BusinessEvent getEventId() {
        return eventId;
    }

    public BusinessLog eventId(@NonNull BusinessEvent eventId) {
        this.eventId = eventId;
        return this;
    }

    public @NonNull String getSubType() {
        return subType;
    }

    public BusinessLog subType(@NonNull String subType) {
        this.subType = subType;
        return this;
    }

    public String getTarget() {
        return target;
    }

    public BusinessLog target(String target) {
        this.target = target;
        return this;
    }

    public String getParams() {
        return params;
    }

    /**
     * With no arguments the varargs array is empty and params becomes ""; an explicit null array
     * also gives "".
     */
    public BusinessLog params(String... params) {
        this.params = generateParams(params);
        return this;
    }

    /**
     * Null elements become empty strings, so the positions are kept: ("a", null, "b") gives
     * "a||b".
     */
    private static String generateParams(String[] msgList) {
        if (msgList == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (String msg : msgList) {
            msg = (msg == null) ? "" : msg;
            if (isFirst) {
                builder = new StringBuilder(msg);
            } else {
                builder.append(SEPARATOR).append(msg);
            }
            isFirst = false;
        }
        return builder.toString();
    }

    public @NonNull String getResult() {
        return result;
    }

    public BusinessLog result(@NonNull String result) {
        this.result = result;
        return this;
    }

    public String getErr() {
        return err;
    }

    public BusinessLog err(String err) {
        this.err = err;
        return this;
    }

    /**
     * Builds the text as result|elapsedMs, and appends |err only when result equals "0" and err is
     * non-empty. For example, result "0", 120 ms and err "timeout" give "0|120|timeout". Each call
     * measures again from construction.
     */
    public void write() {
        StringBuilder builder = new StringBuilder();
        builder.append(result);
        builder.append(SEPARATOR).append(System.currentTimeMillis() - beginTime);
        if (result.equals("0") && !TextUtils.isEmpty(err)) {
            builder.append(SEPARATOR).append(err);
        }
        ZhLog.business(ZhLog.BizBuilder.create(eventId).param(params).target(target).subType(subType).result(builder.toString()));
    }
}
