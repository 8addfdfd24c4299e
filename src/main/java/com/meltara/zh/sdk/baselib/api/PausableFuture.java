package com.meltara.zh.sdk.baselib.api;

/**
 * 可暂停的异步操作
 */
public interface PausableFuture {

    /**
     * 暂停异步操作
     *
     * @return 是否暂停成功
     */
    boolean pause();

    /**
     * 恢复异步操作
     *
     * @return 是否恢复成功
     */
    boolean resume();
}
