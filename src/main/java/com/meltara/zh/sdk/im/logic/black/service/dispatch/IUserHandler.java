package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.protocol.message.DetailFactory;

/**
 * 用户消息的回调处理类
 */
public interface IUserHandler extends DetailFactory.DetailListener, IHandler {
    /**
     * 收到账号费用信息的回调
     */
    void onPaymentInfo(ZHMessage message);
}
