/*
 * Forwards the outcome of refreshing the followed list from the service to
 * refreshFollowedPublicList's caller, logging subtype "02". On success it passes on the Integer
 * count the service delivered.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

class RefreshFollowedPublicListCallback implements ResultCallback {
    PublicManagerImpl manager;
    ResultCallback callback;
    BusinessLog log;
    public RefreshFollowedPublicListCallback(PublicManagerImpl manager,ResultCallback callback,BusinessLog log){
        this.manager = manager;
        this.callback = callback;
        this.log = log;
    }

    @Override
    public void onSuccess(Object o) {
        onFollowedCountRefreshed((Integer) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        if(callback != null) {
            int ret = 0;
            // Service code 204012 becomes 204016, and every other failure becomes 204006, both
            // with the same fixed message.
            if(204012 == code) {
                ret = 204016;
            }else {
                ret = 204006;
            }

            log.eventId(BusinessEvent.PUBLIC)
                    .subType("02")
                    .result("0")
                    .err("从服务端获取关注订阅号列表失败")
                    .write();

            callback.onFailed(ret, "从服务端获取关注订阅号列表失败");
        }
    }

    public void onFollowedCountRefreshed(Integer count) {
        // A null callback suppresses both the log entry and the answer.
        if(callback != null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("02")
                    .params("" + count)
                    .result("1")
                    .write();
            callback.onSuccess(count);
        }
    }
}
