/*
 * Relays the outcome of refreshPublicMenu$original's service call to the caller and logs subtype
 * "12" for the account id. Every failure becomes 204021, and the refreshed list is passed through
 * on success.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;

import java.util.List;

class RefreshPublicMenuCallback implements ResultCallback {
    PublicManagerImpl manager;
    BusinessLog log;
    long publicId;
    ResultCallback callback;

    public RefreshPublicMenuCallback(PublicManagerImpl manager,BusinessLog log,long publicId,ResultCallback callback){
        this.manager = manager;
        this.log = log;
        this.publicId = publicId;
        this.callback = callback;
    }
    @Override
    public void onSuccess(Object o) {
        onMenuRefreshed((List<ZHPublicMenu>) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        log.eventId(BusinessEvent.PUBLIC)
                .subType("12")
                .target(publicId + "")
                .params("")
                .result("0")
                .err("刷新订阅号菜单失败")
                .write();
        // The service's code and message are both replaced by fixed values.
        callback.onFailed(204021, "刷新订阅号菜单失败");
    }
    public void onMenuRefreshed(List<ZHPublicMenu> list) {
        // Logs the menu count, or an empty parameter for a null list, before answering.
        log.eventId(BusinessEvent.PUBLIC)
                .subType("12")
                .target(publicId + "")
                .params(list == null ? "" : ("" + list.size()))
                .result("1")
                .write();
        callback.onSuccess(list);
    }
}
