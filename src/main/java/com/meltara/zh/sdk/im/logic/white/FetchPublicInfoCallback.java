/*
 * Finishes fetchPublicInfo$original when the account was not in the followed cache and had to be
 * requested from PublicService. It forwards the received account, or a failure mapped to this
 * SDK's codes, to the caller's callback. It also writes a subtype "03" business-log entry tagged
 * with the account id.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

class FetchPublicInfoCallback implements ResultCallback {
    PublicManagerImpl manager;
    BusinessLog log;
    /**
     * Used only as the log target, written as its decimal string.
     */
    long publicId;
    ResultCallback callback;

    public FetchPublicInfoCallback(PublicManagerImpl manager,BusinessLog log,long publicId,ResultCallback callback){
        this.manager = manager;
        this.log = log;
        this.publicId = publicId;
        this.callback = callback;
    }
    @Override
    public void onSuccess(Object o) {
        onInfoFetched((ZHPublic) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        // Service code 204026 is reported as 204011, the same code fetchPublicInfo$original uses
        // for a non-positive id. Every other failure becomes 204003. The service's message is
        // dropped in both cases.
        if (code == 204026) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("03")
                    .target(publicId + "")
                    .params("")
                    .result("0")
                    .err("订阅号不存在")
                    .write();
            callback.onFailed(204011, "订阅号不存在");
        } else {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("03")
                    .target(publicId + "")
                    .params("")
                    .result("0")
                    .err("获取订阅号详情失败")
                    .write();
            callback.onFailed(204003, "获取订阅号详情失败");
        }
    }
    public void onInfoFetched(ZHPublic info) {
        // The caller is answered before the log is written. A null info is still passed on as
        // success and logged with an empty name.
        callback.onSuccess(info);

        log.eventId(BusinessEvent.PUBLIC)
                .subType("03")
                .target(publicId + "")
                .params(info == null ? "" : info.getName())
                .result("1")
                .write();
    }
}
