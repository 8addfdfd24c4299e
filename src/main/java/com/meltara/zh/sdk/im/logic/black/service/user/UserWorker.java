/*
 * Static entry points for user requests. Each method wraps its arguments and callback in a fresh
 * request object and calls send() at once, so the outcome reaches the caller only through that
 * callback. No state is kept between calls.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.List;

public class UserWorker {
    /**
     * Kept for older callers; takeODCCard takes the same arguments but sends a TakeYSTCardReq
     * instead.
     */
    @Deprecated
    public static void takeCard(long selfId, long userId, final ResultCallback<ZHUser> callback) {
        TakeCardReq req = new TakeCardReq(selfId, userId, callback);
        req.send();
    }

    public static void takeODCCard(long selfId, long userId, final ResultCallback<ZHUser> callback) {
        TakeYSTCardReq req = new TakeYSTCardReq(selfId, userId, callback);
        req.send();
    }

    /**
     * page is forwarded unchanged, and the callback receives the matching users as one list.
     */
    public static void searchYSTUser(long selfId, String keyWord, int page, final ResultCallback<List<ZHUser>> callback) {
        SearchYSTUserReq req = new SearchYSTUserReq(selfId, keyWord, page, callback);
        req.send();
    }

    public static void forcePcOffline(long selfId, long deviceId, final ResultCallback<Void> callback) {
        ForcePcOfflineReq req = new ForcePcOfflineReq(selfId, deviceId, callback);
        req.send();
    }

    /**
     * Ids are passed as strings; the callback gets one UserInfoReqResult that separates found
     * users from failed ids.
     */
    public static void takeManyCard(long selfId, List<String> usersAsStr, final ResultCallback<UserInfoReqResult> callback) {
        TakeManyCardReq req = new TakeManyCardReq(selfId, usersAsStr, callback);
        req.send();
    }

    public static void setAutoReplyStatus(long selfId, int status, final ResultCallback<Void> callback) {
        AutoReplySetReq req = new AutoReplySetReq(selfId, status, callback);
        req.send();
    }

    public static void getAutoReplyStatus(long selfId, final ResultCallback<Integer> callback) {
        AutoReplyGetReq req = new AutoReplyGetReq(selfId, callback);
        req.send();
    }

    /**
     * On success, UpdatePortraitReq fires an AvatarService avatar update before this callback
     * runs.
     */
    public static void updateSelfPortrait(long selfId, String gatewayUrl, long resType, String fileKey, String portraitID, final ResultCallback<Void> callback) {
        UpdatePortraitReq req = new UpdatePortraitReq(selfId, gatewayUrl, resType, fileKey, portraitID, callback);
        req.send();
    }

    public static void updateSelfName(long selfId, String userName, final ResultCallback<Void> callback) {
        UpdateNickNameReq req = new UpdateNickNameReq(selfId, userName, callback);
        req.send();
    }

}
