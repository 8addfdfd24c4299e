/*
 * Carries one stream-type int from a network error; defaults to 0 until set.
 */
package com.jm.voiptoolkit.event;

/**
 * Desc:  网络异常事件 通知上层业务
 */

public class NetworkErrorEvent {
    private int streamType;//流类型

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
