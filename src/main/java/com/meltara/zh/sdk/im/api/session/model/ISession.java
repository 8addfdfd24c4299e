package com.meltara.zh.sdk.im.api.session.model;

import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;

/**
 * 会话实体接口
 */
public interface ISession extends Parcelable {



    /**
     * 会话目标ID
     *
     * @return long
     */
    long getTargetId();

    String getName();


    /**
     * 会话目标类型
     *
     * @return MsgActorType
     */
    MsgActorType getTargetType();


    /**
     * 最后一条展示消息ID
     *
     * @return String
     */
    String getLastMsgId();

    /**
     * 最后一条展示消息摘要
     *
     * @return String
     */
    String getLastMsgSummary();

    /**
     * 最后一条展示消息类型
     *
     * @return int
     */
    int getLastMsgPayloadType();


    /**
     * 最后一条消息时间
     *
     * @return long
     */
    long getLastMsgTime();

    /**
     * 最近一条自己发的消息状态
     *
     * @return MsgStatus
     */
    MsgStatus getLastMsgStatus();


    /**
     * 未读消息数量
     *
     * @return int
     */
    int getUnreadCount();

    /**
     * 获取消息草稿ID
     *
     * @return String
     */
    String getDraftMsgId();

    /**
     * 消息草稿摘要
     *
     * @return String
     */
    String getDraftMsgSummary();

    /**
     * 消息草稿类型
     *
     * @return int
     */
    int getDraftMsgPayloadType();

    /**
     * 消息草稿时间
     *
     * @return long
     */
    long getDraftMsgTime();


    /**
     * Tag is the only value a caller can change through this interface; every other member is
     * read-only.
     */
    String getTag();


    void setTag(String tag);
}
