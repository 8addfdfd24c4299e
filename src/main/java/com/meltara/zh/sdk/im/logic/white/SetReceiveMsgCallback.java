/*
 * Relays the result of a receive-message change from setReceiveMsg$original to the caller, without
 * logging. Every failure becomes 204008 with a message chosen by isReceive, and success passes
 * through.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class SetReceiveMsgCallback implements ResultCallback {
    PublicManagerImpl manager;
    ResultCallback callback;
    boolean isReceive;

    public SetReceiveMsgCallback(PublicManagerImpl manager,ResultCallback callback,boolean isReceive){
        this.manager = manager;
        this.callback = callback;
        this.isReceive = isReceive;
    }

    @Override
    public void onSuccess(Object o) {
        onReceiveMsgSet((Void) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            String errorMessage =isReceive ? "设置订阅号接收消息失败" : "设置订阅号不接受消息失败";
            // The service's code and message are discarded; a null callback receives nothing.
            callback.onFailed(204008, errorMessage);
        }
    }
    public void onReceiveMsgSet(Void aVoid) {
        if (callback != null) {
            callback.onSuccess(aVoid);
        }
    }
}
