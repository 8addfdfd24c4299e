package com.meltara.zh.sdk.baselib.api;

/**
 * 模块对象
 */
public interface ZHObj<T extends ZHInfo> {
}
