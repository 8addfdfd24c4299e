/*
 * Favorite messages are synced with a server through callbacks and stored locally through calls
 * that return ZHResult, with separate queries for entries not yet synced.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

import java.util.List;

/**
 * 收藏对应业务
 */
public interface FavoriteService {

    void pullFavoriteMsg(String lastId, ResultCallback<Void> result); // 拉取收藏
    void pushFavoriteMsg(List<ZHFavoriteMsg> favoriteMsgs, ResultCallback<Void> result); // 推送收藏

    void whetherSyncWithServer(ResultCallback<Void> result); // 是否与服务器同步收藏
    boolean isFavoriteSync(); // 收藏是否需要同步

    ZHResult<List<ZHFavoriteMsg>> getFavoriteMsgList();
    ZHResult<List<ZHFavoriteMsg>> getListPaged(int offset, int limit);
    ZHResult<Void> insertMsg(ZHFavoriteMsg favoriteMsg, long userId);
    ZHResult<Void> updateFavoriteMsg(ZHFavoriteMsg favoriteMsg);
    /**
     * Unlike updateFavoriteMsg, this also takes a user id and returns nothing to the caller.
     */
    void updateMsg(ZHFavoriteMsg favoriteMsg, long userId);
    ZHResult<Boolean> messageSynced(String msgId); // 是否同步
    ZHResult<ZHFavoriteMsg> queryFavoriteMsgById(String msgId);

    ZHResult<Void> fastInsertOrUpdate(List<ZHFavoriteMsg> favoriteMsgs);
    /**
     * The remove and sync batch calls identify entries by message id strings, while
     * fastInsertOrUpdate takes whole ZHFavoriteMsg objects.
     */
    ZHResult<Void> fastRemoveMsg(List<String> toDeleteMsgList);
    ZHResult<Void> fastUpdateSync(List<String> toUpdateSyncList);
    /**
     * This caps the returned list with limit, while getAllNotSyncFavList takes no limit and
     * getNotSyncFavListSize returns only the count.
     */
    ZHResult<List<ZHFavoriteMsg>> getNotSyncList(int limit);
    ZHResult<Integer> getNotSyncFavListSize();
    ZHResult<List<ZHFavoriteMsg>> getAllNotSyncFavList();
}
