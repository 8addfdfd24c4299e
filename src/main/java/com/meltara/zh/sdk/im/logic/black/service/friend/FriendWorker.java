/*
 * Provides static entry points for friend operations. Each one builds a new request object
 * carrying the caller's ids, arguments and callback, then starts it. No state is shared between
 * calls, so results come back only through the callback passed in.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

public class FriendWorker {

    public static void refreshFriend(long selfId, long target, ResultCallback<ZHUser> callback) {
        new RefreshFriendReq(selfId, target, callback).send();
    }

    public static void addFriend(long self, long target, String summary, int source, ResultCallback<Void> callback) {
        new AddFriendReq(self, target, source, summary, callback).send();
    }

    public static void agreeFriend(long selfId, long targetId, ResultCallback<Void> callback) {
        new AgreeFriendReq(selfId, targetId, callback).send();
    }

    public static void removeFriend(long selfId, long targetId, ResultCallback<Void> callback) {
        new RemoveFriendReq(selfId, targetId, callback).send();
    }

    public static void updateRemark(long selfId, long targetId, String remark, ResultCallback<Void> callback) {
        new UpdateRemarkReq(selfId, targetId, remark, callback).send();
    }

    public static void setDnd(long selfId, long targetId, int dnd, ResultCallback<Void> callback) {
        new SetDndReq(selfId, targetId, dnd, callback).send();
    }

    /**
     * 同步好友
     */
    @ReqMerge
    public static void syncFriendList(long selfId, ResultCallback<Void> callback) {
        // start() issues only the first page; the loader keeps requesting further pages itself
        // until the server marks the last one.
        new GetFriendListReq(selfId, callback).start();
    }
}
