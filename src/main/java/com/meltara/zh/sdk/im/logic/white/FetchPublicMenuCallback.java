/*
 * Completes fetchPublicMenu$original when the stored account had no menu list. It relays the
 * refreshed menus, or a fixed failure, to the caller's callback and logs subtype "11" for the
 * account id.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;

import java.util.List;

class FetchPublicMenuCallback implements ResultCallback {
    PublicManagerImpl manager;
    BusinessLog log;
    long publicId;
    ResultCallback callback;

    public FetchPublicMenuCallback(PublicManagerImpl manager,BusinessLog log,long publicId,ResultCallback callback){
        this.manager = manager;
        this.log = log;
        this.publicId = publicId;
        this.callback = callback;
    }
    @Override
    public void onSuccess(Object o) {
        onMenuLoaded((List<ZHPublicMenu>) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        log.eventId(BusinessEvent.PUBLIC)
                .subType("11")
                .target(publicId + "")
                .params("")
                .result("0")
                .err("获取订阅号菜单失败")
                .write();
        // Whatever the service reports, the caller sees 204020 with a fixed message. callback is
        // non-null here because fetchPublicMenu$original rejects a null callback before building
        // this object.
        callback.onFailed(204020, "获取订阅号菜单失败");
    }
    public void onMenuLoaded(List<ZHPublicMenu> list) {
        // The logged parameter is the menu count, for example "3" for three menus, or empty for a
        // null list. Here the log is written before the callback runs.
        log.eventId(BusinessEvent.PUBLIC)
                .subType("11")
                .target(publicId + "")
                .params(list == null ? "" : ("" + list.size()))
                .result("1")
                .write();
        callback.onSuccess(list);
    }
}
