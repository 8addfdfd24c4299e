/*
 * Static helpers that each build one request object per call and send it, with the request
 * reporting to the given callback. For plugin detail, groupId and userId become the request's
 * sessionID and targetID.
 */
package com.meltara.zh.sdk.im.logic.black.service.keyboarditem;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

import java.util.List;

public class KeyBoardWorker {
    static void refreshKeyBoardItem(long groupId, long userId, ResultCallback<List<BoardMenuInfo>> callback) {
        new RefreshKeyBoardItemReq(groupId, userId, callback).send();
    }

    static void getPluginsPermissionValidation(long groupId, long userId, long menuID, ResultCallback<Boolean> callback) {
        new PluginsPermissionValidationReq(groupId, userId, menuID, callback).send();
    }

    static void getPluginDetail(long groupId, long userId, long menuID, ResultCallback<BoardMenuInfo> callback) {
        new GetPluginDetailReq(groupId, userId, menuID, callback).send();
    }
}
