/*
 * Extends ZHObj with setInfo, which accepts an info of type T.
 */
package com.meltara.zh.sdk.baselib.api;

/**
 * 模块对象
 */
public interface ZHMutableObj<T extends ZHInfo> extends ZHObj<T> {
    void setInfo(T info);
}
