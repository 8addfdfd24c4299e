/*
 * Holds the account suffix used in stored keys and picks the push-status endpoint by environment.
 */
package com.meltara.zh.sdk.im.utils;

import com.meltara.zh.sdk.baselib.utils.GlobalConf;

/**
 * PUSH 推送开关地址
 */
public class PushStatusUrl {

    // 拼接在本地存储键后的后缀
    public static String accountKey = "";
    public static String getPushStatusUrl() {
        // DEV and ST share one endpoint; PRD and every other environment use the other.
        switch (GlobalConf.ENV) {
            case DEV:
            case ST:
                return "http://203.0.113.13/api-a/zhdata/push/getPushStatus";
            case PRD:
            default:
                return "https://gw.im.example/api-a/zhdata/push/getPushStatus";
        }
    }
}
