package com.meltara.zh.sdk.im.api.publicplatform;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;

import java.util.List;

/**
 * Public platform operations keyed by a long publicId. Network work reports through ResultCallback
 * instead of a return value. The fetch methods may answer from cache; the refresh methods go to
 * the server. One follow call covers both following and unfollowing, chosen by isFollow.
 * observeFollowedPublicListChange delivers changes in batches, each entry typed FOLLOW or
 * UN_FOLLOW. refreshTotalPublicList answers with a RefreshResult, whose hasNext tells whether
 * another call can return more.
 */
public interface PublicManager {

    /**
     * 获取公共平台信息
     * 注意：先从缓存中获取公共平台信息
     *
     * @param publicId
     * @param callback
     */
    void fetchPublicInfo(final long publicId, ResultCallback<IPublic> callback);

    /**
     * 获取公共平台信息
     * 注意：直接从服务器获取公共平台信息
     *
     * @param publicId
     * @param callback
     */
    void refreshPublicInfo(final long publicId, ResultCallback<IPublic> callback);

    /**
     * 监听公共平台信息更新
     *
     * @param publicId 公共平台id
     * @return
     */
    Observation<IPublic> observePublicInfoUpdate(final long publicId);
    /**
     * 获取关注的公共平台列表
     * 注意：先从缓存中获取公共平台列表
     *
     */
    void fetchFollowedPublicList(long publicId, int count, ResultCallback<List<IPublic>> callback);

    /**
     * 获取关注的公共平台列表
     * 注意：直接从服务器获取公共平台列表
     *
     * @param callback
     */
    void refreshFollowedPublicList(ResultCallback<Integer> callback);

    /**
     * 监听公共平台列表变化
     *
     * @return 公共平台变化事件
     */
    Observation<List<PublicChangeResult>> observeFollowedPublicListChange();

    /**
     * 关注/取关公共平台
     *
     * @param publicId
     * @param isFollow  true：关注
     * false：取关
     * @param callback
     */
    void follow(long publicId, boolean isFollow, ResultCallback<Void> callback);

    /**
     * 设置公共平台免打扰
     *
     * @param publicId
     * @param isDND
     * @param callback
     */
    void setDND(long publicId, boolean isDND, ResultCallback<Void> callback);

    /**
     * 设置公共平台接收消息
     *
     * @param publicId
     * @param isReceiveMsg
     * @param callback
     */
    void setReceiveMsg(long publicId, boolean isReceiveMsg, ResultCallback<Void> callback);

    /**
     * 搜索公开平台
     *
     * @param query
     * @param pageIndex
     * @param count
     * @param callback
     */
    void searchPublic(String query, int pageIndex, int count, ResultCallback<List<IPublic>> callback);

    /**
     * 获取公共平台列表
     * 注意：直接从服务器获取公共平台列表
     *
     * @param count
     * @param callback
     */
    void refreshTotalPublicList(int count, ResultCallback<RefreshResult> callback);

    /**
     * 获取公共平台菜单
     *
     * @param publicId
     * @param callback
     */
    void fetchPublicMenu(final long publicId, ResultCallback<List<IPublicMenu>> callback);

    /**
     * 刷新公共平台菜单
     *
     * @param publicId
     * @param callback
     */
    void refreshPublicMenu(final long publicId, ResultCallback<List<IPublicMenu>> callback);

    /**
     * 发送菜单消息
     *
     * @param publicId 公共平台ID
     * @param menu     需要发送的消息项
     * @param callback
     */
    void sendMenuMsg(long publicId, IPublicMenu menu, ResultCallback<Void> callback);
}
