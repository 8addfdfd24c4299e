package com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg;

import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.List;

/**
 * Callers map the returned ids to sequence numbers. They accept a null return.
 */
public interface OfflineHandler {
    /**
     * 离线消息回调
     * @param exactlyLeft       true 表示还有未同步的离线消息，可以再次启动同步请求
     * @param msgList           离线消息列表
     * @return                  处理成功的消息标识
     */
    List<String> onMsg(boolean exactlyLeft, List<MessageInfo> msgList);
}
