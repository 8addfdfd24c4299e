/*
 * Fetches the detail of one board menu entry through the inherited request and hands the outcome
 * to a ResultCallback, passing a success through unchanged.
 */
package com.meltara.zh.sdk.im.logic.black.service.keyboarditem;

import board.request.GetBoardMenuDetailRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

public class GetPluginDetailReq extends GetBoardMenuDetailRequest {
    private ResultCallback<BoardMenuInfo> callback;

    public GetPluginDetailReq(long sessionID, long targetID, long menuID, ResultCallback<BoardMenuInfo> callback) {
        super(sessionID, targetID, menuID);
        this.callback = callback;
    }

    @Override
    public void onGetDetailSuccess(BoardMenuInfo menuInfo) {
        this.callback.onSuccess(menuInfo);
    }

    @Override
    public void onGetDetailFailed(byte errorCode, String errorMsg) {
        // The server's byte error code is dropped: every failure reaches the caller as 205082,
        // with the server message after a fixed prefix.
        this.callback.onFailed(205082, "获取插件信息失败:" + errorMsg);
    }
}
