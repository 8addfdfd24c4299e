/*
 * Handles the server's reply to an upload of local favorite messages. The server's update and
 * remove id lists are applied to the local favorite store. The returned server version is saved
 * under favorite_server_version, the same key a finished pull resets to empty, before the callback
 * succeeds.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import app.context.ImClient;

import app.favorite.FavoritePushTask;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

import java.util.List;

public class PushFavoriteMsgReq extends FavoritePushTask {

    private final ResultCallback<Void> mCallback;

    public PushFavoriteMsgReq(List<ZHFavoriteMsg> msgs, long version, ResultCallback<Void> callback) {
        super(msgs, version);
        this.mCallback = callback;
    }

    @Override
    protected void onPushFavoriteMsgOK(String serverVersion, List<String> removeList, List<String> updateList) {
        ImClient.lookupService(FavoriteService.class).fastUpdateSync(updateList);
        ImClient.lookupService(FavoriteService.class).fastRemoveMsg(removeList);

        // The version is stored before onSuccess, so a caller reacting to success can already read
        // it.
        ImUserSet.getInstance(ImUserSet.Module.Favorite).put("favorite_server_version",
                serverVersion);
        mCallback.onSuccess(null);
    }

    @Override
    protected void onPushFavoriteMsgFailed(String err) {
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_SYNC_FAVORITE_LIST)
                .content("向服务端同步收藏列表" + "+" + err));
        // Unlike the pull failure, this message passes the server error on to the caller, with
        // code 207012.
        mCallback.onFailed(207012, " 收藏消息上传失败:" + err);
    }

}
