package com.meltara.zh.sdk.im.api.message.model;

/**
 * 消息删除事件 Object
 */
public interface IMsgDeleteInfo extends IMsgChangeInfo {

    /**
     * 获取关联消息的targetId
     * @return
     */
    long targetId();

    /**
     * 获取删除的消息内容
     * @return
     */
    IMessage msg();

    /**
     * 获取删除消息的消息id
     * @return
     */
    String msgId();

}
