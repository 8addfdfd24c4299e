/*
 * Sends the KeepAlive code; the empty onRespNotOk override also skips the base class's failure
 * logging and callback.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

public class KeepAliveReq extends BaseReq {
    public KeepAliveReq() {
        super("KeepAlive");
    }

    // keep-alive responses and failures are ignored
    @Override
    public void onResponseOk(String body) {

    }

    @Override
    public void onRespNotOk(int code, String des) {
    }
}
