/*
 * Finishes a followed-list page request that found the local followed list empty.
 * fetchFollowedPublicList$original passes this object to PublicService.refreshFollowedPublicList.
 * When that refresh succeeds, the page is queried again from the service and the caller's callback
 * gets the list. Each path writes one subtype "01" business-log entry.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;

import java.util.List;

class FetchFollowedPublicListCallback implements ResultCallback {
    PublicManagerImpl manager;
    BusinessLog log;
    ResultCallback callback;
    /**
     * Paging arguments from the caller's request, kept so the same page can be queried once the
     * refresh finishes.
     */
    long lastPublicId;
    int pageSize;
    public FetchFollowedPublicListCallback(PublicManagerImpl manager,BusinessLog log,ResultCallback callback,long lastPublicId,int pageSize){
        this.manager = manager;
        this.log = log;
        this.callback = callback;
        this.lastPublicId = lastPublicId;
        this.pageSize = pageSize;
    }

    @Override
    public void onSuccess(Object o) {
        // The refresh delivers an Integer count, but onFollowedCountLoaded only uses the call as a
        // trigger and never reads the value.
        onFollowedCountLoaded((Integer) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        log.eventId(BusinessEvent.PUBLIC)
                .subType("01")
                .result("0")
                .err("查询本地订阅号列表失败")
                .write();
        // The refresh's code is replaced by 204005, while its message is passed through. callback
        // is not null-checked because fetchFollowedPublicList$original returns before creating
        // this object when callback is null.
        callback.onFailed(204005, msg);
    }
    public void onFollowedCountLoaded(Integer count) {
        // A synchronous query that runs after the refresh, with the same lastPublicId and pageSize
        // as the first attempt.
        Result refreshResult = ImAppClient.findService(PublicService.class).queryFollowedPublicList(lastPublicId, pageSize);
        if(refreshResult.isSuc() || 204010 == refreshResult.code()) {
            //查询成功，或lastPublicId对应的订阅号不存在时，都按成功返回查询结果
            callback.onSuccess((List) refreshResult.result());

            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("1")
                    .write();
            return;
        }

        // Any other code becomes 204005 with a fixed message, so the service's own message is
        // dropped.
        log.eventId(BusinessEvent.PUBLIC)
                .subType("01")
                .result("0")
                .err("查询本地订阅号列表失败")
                .write();
        callback.onFailed(204005, "查询本地订阅号列表失败");

    }
}
