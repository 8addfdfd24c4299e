package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.publicplatform.RefreshResult;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;

import java.util.List;

/**
 * Static entry points. Each builds a one-shot request object and sends it, and the result arrives
 * only through the given callback.
 */
class PublicWorker {

    /**
     * 搜索订阅号
     *
     * @param userId    用户ID
     * @param matchKey  搜索关键词
     * @param pageNo    分页
     * @param pageSize  分页
     * @param callback  实际操作回调
     */
    static void searchPublic(long userId, long searchId, String matchKey, int pageNo, int pageSize, ResultCallback<List<ZHPublic>> callback) {
        // searchId goes out with the request and comes back in onPublicSearchOk. PublicSearchReq
        // does not use the returned value.
        new PublicSearchReq(userId, searchId, matchKey, pageNo, pageSize, callback).send();
    }

    /**
     * 刷新用户关注的订阅号列表
     *
     * @param userId 用户ID
     * @param callback 操作回调
     */
    @ReqMerge
    static void refreshFollowedPublicList(long userId, ResultCallback<Integer> callback) {
        // Uses start() rather than send(), because PublicListByPageReq sends one request per page
        // until the server reports no more.
        new PublicListByPageReq(userId, callback).start();
    }

    /**
     * 刷新总订阅号列表
     *
     * @param pageIndex 分页起始
     * @param userId    用户ID
     * @param callback  操作回调
     */
    static void refreshTotalPublicList(long userId, int pageIndex, ResultCallback<RefreshResult> callback) {
        new TotalPublicListByPageReq(userId, pageIndex, callback).start();
    }

    /**
     * 同步推荐订阅号列表
     *
     * @param userId   用户ID
     * @param callback 操作回调
     */
    static void refreshCommendPublicList(long userId, ResultCallback<List<ZHPublic>> callback) {
        new PublicRecommendListReq(userId, callback).send();
    }

    /**
     * 刷新订阅号
     *
     * @param userId   用户ID
     * @param publicId 订阅号ID
     * @param callback 操作回调
     */
    @ReqMerge
    static void refreshPublicInfo(long userId, long publicId, ResultCallback<ZHPublic> callback) {
        // On success the local record is inserted, updated or deleted to match the server's
        // followed flag before the callback runs.
        new RefreshPublicInfoReq(userId, publicId, callback).send();
    }

    /**
     * 同步订阅号操作列表
     *
     * @param userId   用户ID
     * @param publicId 订阅号ID
     * @param callback 操作回调
     */
    static void refreshPublicMenuList(long userId, long publicId, ResultCallback<List<ZHPublicMenu>> callback) {
        new RefreshPublicMenuListReq(userId, publicId, callback).send();
    }

    /**
     * 关注某订阅号
     *
     * @param userId   用户ID
     * @param publicId 订阅号ID
     * @param follow   关注或是取消关注
     * @param callback 操作回调
     */
    static void follow(long userId, long publicId, boolean follow, ResultCallback<Void> callback) {
        // follow=false deletes the local record once the server confirms. follow=true only
        // publishes an event for a record already stored.
        new FollowPublicReq(userId, publicId, follow, callback).send();
    }

    /**
     * 设置消息免打扰
     *
     * @param userId   用户ID
     * @param publicId 订阅号ID
     * @param dnd      true是，false否
     * @param callback 操作回调
     */
    static void setDND(long userId, long publicId, boolean dnd, ResultCallback<Void> callback) {
        new SetPublicDNDReq(userId, publicId, dnd, callback).send();
    }

    /**
     * 设置是否接收消息
     *
     * @param userId     用户ID
     * @param publicId   订阅号ID
     * @param needNotify true是，false否
     * @param callback   操作回调
     */
    static void setReceiveMsg(long userId, long publicId, boolean needNotify, ResultCallback<Void> callback) {
        new SetPublicReceiveMsgReq(userId, publicId, needNotify, callback).send();
    }

    /**
     * 发送订阅号操作消息
     *
     * @param userId   用户ID
     * @param publicId 订阅号ID
     * @param code     订阅号操作CODE
     * @param callback 操作回调
     */
    static void sendMenuMsg(long userId, long publicId, String code, ResultCallback<Void> callback) {
        new SendMenuMsgReq(userId, publicId, code, callback).send();
    }
}
