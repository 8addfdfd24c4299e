/*
 * Wraps a logoff request: on success it saves the zone address returned by the server and reports
 * success with null, and on failure it reports code -1.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.login.LogoffRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.utils.ZoneHelper;

/**
 * 主动退出登录请求
 */
public class LogoffReq extends LogoffRequest {

    ResultCallback<Void> callback;

    public LogoffReq(ResultCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onLogoffSuccess(String zoneAddress) {
        // The zone is saved before the callback runs, so it is already stored when the caller
        // continues.
        ZoneHelper.saveZone(zoneAddress);
        callback.onSuccess(null);
    }

    @Override
    public void onLogoffFailed() {
        callback.onFailed(-1,"退出登录请求失败");
    }
}
