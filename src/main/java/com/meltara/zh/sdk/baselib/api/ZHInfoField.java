/*
 * Parcelable typed accessor that reads a B from a ZHInfo, with a default value and a noneAble
 * flag.
 */
package com.meltara.zh.sdk.baselib.api;

import android.os.Parcelable;

/**
 * 模块Info的字段
 */
public interface ZHInfoField<T extends ZHInfo, B> extends Parcelable {
    B get(T info);

    boolean noneAble();

    B Default();
}
