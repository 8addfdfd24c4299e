/*
 * Holds SDK error codes as public static int constants.
 */
package com.meltara.zh.sdk.frame.api;

/**
 * 错误码统一放这里面
 */
public class ZHCodeDef {

    /**
     * manger当前状态状态未正常
     */
    public static final int MANAGER_NOT_OK = 100001;

    public ZHCodeDef(){
    }
}
