package com.meltara.zh.sdk.baselib.api;

/**
 * 模块Info
 */
public interface ZHInfo {
}
