package com.meltara.zh.sdk.im.api.favorite;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

import java.util.List;

/**
 * <p>
 * 收藏接口
 */
public interface FavoriteManager {

    /**
     * Watches one favorite for updates. The caller passes the message itself, not its ID.
     */
    Observation<IFavoriteMsg> observeFavoriteMsgUpdate(IFavoriteMsg msg);

    /**
     * Each emission is a list, so one notification can report several adds and deletes together.
     */
    Observation<List<FavoriteChangeResult>> observeFavoriteMsgListChange();

    /**
     * <p>
     * 新增收藏消息
     *
     * @param message
     * @return
     */
    Result<Void> addFavorite(IMessage message);

    /**
     * <p>
     * 查询未同步的收藏消息列表
     */
    Result<List<IFavoriteMsg>> getAllNotSyncFavoriteList();

    /**
     * <p>
     * 同步收藏消息列表
     */
    void syncFavoriteList(ResultCallback<Void> callback);

    /**
     * <p>
     * 分页查询收藏消息列表
     *
     * @param page
     * @param pageSize
     * @return
     */
    Result<List<IFavoriteMsg>> getFavoriteList(int page, int pageSize);


    /**
     * <p>
     * 查询收藏消息列表
     *
     * @return
     */
    Result<List<IFavoriteMsg>> getFavoriteList();

    /**
     * <p>
     * 查询收藏消息
     *
     * @param msgId
     * @return
     */
    Result<IFavoriteMsg> queryFavoriteMsg(String msgId);

    /**
     * <p>
     * 删除收藏消息
     *
     * @param msg
     * @return
     */
    Result<Void> removeFavoriteMsg(IFavoriteMsg msg);

    /**
     * Like syncFavoriteList, this reports its outcome through the callback instead of returning a
     * Result.
     */
    void pushNotSyncAttachment(ResultCallback<Void> callback);

}
