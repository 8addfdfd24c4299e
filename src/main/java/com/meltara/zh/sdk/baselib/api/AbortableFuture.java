package com.meltara.zh.sdk.baselib.api;

/**
 * 可终止的异步操作
 */
public interface AbortableFuture {

    /**
     * 终止异步操作
     *
     * @return 是否终止成功
     */
    boolean abort();
}
