/*
 * Lets a single EventObserver be attached to receive events of type T.
 */
package com.meltara.zh.sdk.baselib.api;

/**
 * 可被观察的
 */

public interface Observation<T> {

    void setObserver(EventObserver<T> observer);

}
