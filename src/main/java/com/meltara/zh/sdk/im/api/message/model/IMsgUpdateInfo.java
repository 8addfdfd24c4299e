package com.meltara.zh.sdk.im.api.message.model;

import java.util.List;
import java.util.Map;

/**
 * 消息更新 Object
 */
public interface IMsgUpdateInfo extends IMsgChangeInfo {


    /**
     * 更新的消息内容列表
     *
     * key: 消息目标ID
     * value: 消息内容列表
     *
     * @return
     */
    Map<Long, List<IMessage>> msgMap();
}
