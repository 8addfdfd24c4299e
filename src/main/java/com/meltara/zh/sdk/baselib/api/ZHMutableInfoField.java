/*
 * Adds a setter so the field can write a B into a ZHMutableInfo.
 */
package com.meltara.zh.sdk.baselib.api;

/**
 * 模块Info的字段
 */
public interface ZHMutableInfoField<T extends ZHMutableInfo, B> extends ZHInfoField<T, B> {
    void set(T info, B b);
}
