/*
 * Reports the outcome of sendMenuMsg$original's request to the caller and logs subtype "10" with
 * the menu's key. Success is always reported with a null value.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;

class SendMenuMsgCallback implements ResultCallback {
    PublicManagerImpl manager;
    ResultCallback callback;
    BusinessLog log;
    /**
     * Kept only for its key in the log. It is cast to ZHPublicMenu, which sendMenuMsg$original
     * already required.
     */
    IPublicMenu menu;

    public SendMenuMsgCallback(PublicManagerImpl manager,ResultCallback callback,BusinessLog log,IPublicMenu publicMenu){
        this.manager = manager;
        this.callback = callback;
        this.log = log;
        this.menu = publicMenu;
    }

    @Override
    public void onSuccess(Object o) {
        onMenuMsgSent((Void) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("10")
                    .target("")
                    .params(((ZHPublicMenu)menu).getKey())
                    .result("0")
                    .err("发送订阅号菜单消息，发送消息失败")
                    .write();
            // Shares 204017 with the null-menu check in sendMenuMsg$original; only the message
            // tells the two cases apart.
            callback.onFailed(204017, "发送订阅号菜单消息，发送消息失败");
        }
    }

    public void onMenuMsgSent(Void aVoid) {
        if (callback != null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("10")
                    .target("")
                    .params(((ZHPublicMenu) menu).getKey())
                    .result("1")
                    .write();
            callback.onSuccess(null);
        }
    }
}
