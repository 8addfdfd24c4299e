/*
 * Relays the result of a follow or unfollow request started by follow$original to the caller. Each
 * outcome is logged as subtype "05" with the account id and the direction of the request.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

class FollowCallback implements ResultCallback {
    PublicManagerImpl manager;
    ResultCallback callback;
    /**
     * Direction of the request; it chooses both the logged parameter and the failure message.
     */
    boolean isFollow;
    BusinessLog log;
    long publicId;

    public FollowCallback(PublicManagerImpl manager,ResultCallback callback,boolean isFollow,BusinessLog log,long publicId){
        this.manager = manager;
        this.callback = callback;
        this.isFollow = isFollow;
        this.log = log;
        this.publicId = publicId;
    }
    @Override
    public void onSuccess(Object o) {
        onFollowed((Void) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        // A null callback can reach this object, because follow$original checks the callback only
        // on the invalid-id path. With no callback, nothing is logged or reported.
        if (callback != null) {
            String errorMessage = isFollow ? "关注订阅号失败" : "取消关注订阅号失败";
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("05")
                    .target(publicId+"")
                    .params(isFollow ? "关注" : "取消")
                    .result("0")
                    .err(errorMessage)
                    .write();
            // Every service failure becomes 204007, with a message that says whether following or
            // unfollowing failed.
            callback.onFailed(204007, errorMessage);
        }
    }
    public void onFollowed(Void aVoid) {
        if (callback != null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("05")
                    .target(publicId+"")
                    .params(isFollow ? "关注" : "取消")
                    .result("1")
                    .write();
            callback.onSuccess(aVoid);
        }
    }
}
