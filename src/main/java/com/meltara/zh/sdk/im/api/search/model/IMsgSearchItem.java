package com.meltara.zh.sdk.im.api.search.model;

import android.os.Parcelable;

/**
 * 聊天记录消息搜索接口
 */
public interface IMsgSearchItem extends Parcelable {

    /**
     * 消息id
     *
     * @return
     */
    String msgId();

    /**
     * 发送人id
     *
     * @return
     */
    long senderId();

    /**
     * 消息发送时间
     *
     * @return
     */
    long msgTime();

    /**
     * 业务对象主键值
     *
     * @return
     */
    long targetId();

    /**
     * 业务对象名称
     *
     * @return
     */
    String targetName();

    /**
     * 消息摘要
     *
     * @return
     */
    String summary();
}
