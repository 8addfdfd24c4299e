package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.im.protocol.message.MsgEventReceiver;

/**
 * 单聊消息处理类
 */
public interface IChatMsgHandler
        extends
        DispatchApi.IMsgHandler,
        DispatchApi.IHistoryHandler,
        MsgEventReceiver.MsgEventListener,
        IHandler{

}
