/*
 * Serializable contract for log entries that report their LogType through getType().
 */
package com.meltara.zh.sdk.baselib.log.model;

import com.meltara.zh.sdk.baselib.log.LogType;

import java.io.Serializable;

public interface ILogBuilder extends Serializable {
    public LogType getType();
}
