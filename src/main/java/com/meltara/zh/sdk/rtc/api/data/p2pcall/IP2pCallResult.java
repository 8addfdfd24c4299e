/*
 * Read-only outcome of a peer-to-peer call: a meeting id and an integer error code.
 */
package com.meltara.zh.sdk.rtc.api.data.p2pcall;

public interface IP2pCallResult {

    /**
     * 获取会议id
     */
    String getMeetingId();

    /**
     * 获取呼叫结果错误码
     */
    int getErrorCode();
}
