/*
 * Bridges a board permission check to a caller's ResultCallback: a success passes the open flag
 * straight through, and a failure is reported with a fixed code and a prefixed server message.
 */
package com.meltara.zh.sdk.im.logic.black.service.keyboarditem;

import board.request.CheckBoardPermissionRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

public class PluginsPermissionValidationReq extends CheckBoardPermissionRequest {

    private ResultCallback<Boolean> callback;

    public PluginsPermissionValidationReq(long appId, long groupId, long userId, ResultCallback<Boolean> callback) {
        super(appId, groupId, userId);
        this.callback = callback;
    }

    @Override
    public void onVerificationSuccess(boolean isOpen) {
        callback.onSuccess(isOpen);
    }

    @Override
    public void onVerificationFailed(byte errorcode, String errorMsg) {
        // The request's own byte error code is dropped, so callers see only the fixed code, with
        // the server text appended to the prefix.
        callback.onFailed(205082, "插件权限校验失败:"+errorMsg);
    }

}
