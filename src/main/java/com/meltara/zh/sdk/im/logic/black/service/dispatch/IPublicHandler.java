package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.im.logic.black.service.publicplatform.PublicEventReceiver;
import com.meltara.zh.sdk.im.protocol.message.DetailFactory;

/**
 * 公众号变更的回调处理类
 */
public interface IPublicHandler extends PublicEventReceiver.PublicEventListener, DetailFactory.DetailListener, IHandler {

}
