package com.meltara.zh.sdk.baselib.api;

/**
 * 事件观察者
 */
public interface EventObserver<T> {

    /**
     * 收到事件通知
     */
    void onEvent(T t);
}
