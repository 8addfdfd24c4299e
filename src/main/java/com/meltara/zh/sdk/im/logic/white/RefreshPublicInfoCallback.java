/*
 * Completes refreshPublicInfo$original by relaying the fetched account, or a failure, to the
 * caller. It logs subtype "04" with the account id, and with a null callback it neither logs nor
 * answers.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

class RefreshPublicInfoCallback implements ResultCallback {
    PublicManagerImpl manager;
    ResultCallback callback;
    BusinessLog log;
    long publicId;

    public RefreshPublicInfoCallback(PublicManagerImpl manager,ResultCallback callback,BusinessLog log,long publicId){
        this.manager = manager;
        this.callback = callback;
        this.log = log;
        this.publicId = publicId;
    }
    @Override
    public void onSuccess(Object o) {
        onInfoRefreshed((ZHPublic) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        if(callback != null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("04")
                    .target(publicId + "")
                    .params("")
                    .result("0")
                    .err("刷新订阅号详情失败")
                    .write();
            // Every failure becomes 204004, whatever its code, and the service's message is
            // dropped.
            callback.onFailed(204004, "刷新订阅号详情失败");
        }
    }
    public void onInfoRefreshed(ZHPublic info) {
        if(callback != null) {
            // Logged before answering. A null account is still success and is logged with an empty
            // name.
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("04")
                    .target(publicId + "")
                    .params(info == null ? "" : info.getName())
                    .result("1")
                    .write();
            callback.onSuccess(info);
        }
    }
}
