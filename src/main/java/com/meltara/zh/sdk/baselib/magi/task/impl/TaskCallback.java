/*
 * Single-method callback whose onError is handed a Runnable.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

public interface TaskCallback {

    void onError(Runnable cancelTask);
}
