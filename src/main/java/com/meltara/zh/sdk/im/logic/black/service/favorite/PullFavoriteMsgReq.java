/*
 * Handles the server's reply to a pull of favorite messages. It applies the removed and updated
 * messages to the local favorite store and publishes their change events as one list through
 * GodsEye. When the server reports the pull finished, it saves the sync version. Success ends with
 * a PullFavoriteInfo passed to the callback, and failure ends with code 207010.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import app.favorite.FavoritePullTask;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.favorite.constant.FavoriteChangeType;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

public class PullFavoriteMsgReq extends FavoritePullTask {

    private ResultCallback<PullFavoriteInfo> mCallback;

    public PullFavoriteMsgReq(String version, long size, ResultCallback<PullFavoriteInfo> callback) {
        // The parent task takes size before version, the reverse of this constructor's parameter
        // order.
        super(size, version);
        this.mCallback = callback;
    }

    @Override
    protected void onPullFavoriteMsgOK(String lastMsgId, String version, boolean isFinish, List<ZHFavoriteMsg> removeList, List<ZHFavoriteMsg> updateList) {
        ZLog.D("PULL the msg success ");
        //当数据已经获取完毕的时候,将version 记录

        List<String> removeMsId = new ArrayList<>();

        FavoriteChangeEventList list = new FavoriteChangeEventList();

        // Each removed message adds its id to the local delete list and a DELETE event to the
        // published list.
        if (removeList.size() > 0) {
            for (ZHFavoriteMsg msg : removeList) {
                removeMsId.add(msg.getId());
                list.add(new FavoriteChangeEvent(msg, FavoriteChangeType.DELETE));
            }
        }

        // Every updated message is reported as ADD, whether it is new locally or already stored.
        if (updateList.size() > 0) {
            for (int i = 0; i < updateList.size(); i++) {
                list.add(new FavoriteChangeEvent(updateList.get(i), FavoriteChangeType.ADD));
            }
        }

        // Local removal and insert-or-update run even when both lists are empty.
        ImClient.lookupService(FavoriteService.class).fastRemoveMsg(removeMsId);
        ImClient.lookupService(FavoriteService.class).fastInsertOrUpdate(updateList);

        // Nothing is published when the pull brought no changes.
        if (!list.getList().isEmpty()) {
            GodsEye.global().publish(GodsEye.possessOn(list));
        }

        // The version is saved only on the final page. At the same time, favorite_server_version,
        // which PushFavoriteMsgReq sets after a push, is reset to an empty string.
        if (isFinish) {
            //如果拉取消息完成，保存版本信息
            ImUserSet.getInstance(ImUserSet.Module.Favorite).put("favorite_version", version);
            ImUserSet.getInstance(ImUserSet.Module.Favorite).put("favorite_server_version", "");
        }
        // The caller gets lastMsgId and the finish flag but not the version string.
        PullFavoriteInfo info = new PullFavoriteInfo(lastMsgId, isFinish);
        mCallback.onSuccess(info);
    }

    @Override
    protected void onPullFavoriteMsgFailed(String err) {
        // The raw server error goes only to the log; the caller gets a fixed code and message
        // without it.
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_SYNC_FAVORITE_LIST)
                .content("从服务端同步收藏列表" + "+" + err));
        mCallback.onFailed(207010, "从服务端拉取漫游的收藏消息失败");
    }
}
