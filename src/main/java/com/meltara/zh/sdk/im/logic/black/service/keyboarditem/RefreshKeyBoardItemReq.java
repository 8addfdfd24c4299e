/*
 * Asks for the board menu list of an app and group, then hands the result to a ResultCallback. The
 * list goes through unchanged on success, and a failure becomes an error code plus a prefixed
 * message.
 */
package com.meltara.zh.sdk.im.logic.black.service.keyboarditem;

import board.request.GetBoardMenuListRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

import java.util.List;

public class RefreshKeyBoardItemReq extends GetBoardMenuListRequest {

    private ResultCallback<List<BoardMenuInfo>> callback;

    public RefreshKeyBoardItemReq(long appId, long groupId, ResultCallback<List<BoardMenuInfo>> callback) {
        super(appId, groupId);
        this.callback = callback;
    }

    @Override
    public void onRefreshOK(List<BoardMenuInfo> menuInfoList) {
        callback.onSuccess(menuInfoList);
    }

    @Override
    public void onRefreshFailed(byte errorcode, String errorMsg) {
        // This is the same fixed code the permission check uses, so callers can tell the two
        // failures apart only by their message text.
        callback.onFailed(205082, "获取群组中用户可用插件列表返回失败:"+errorMsg);
    }
}
