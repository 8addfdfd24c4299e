package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;

/**
 * 聊天消息
 */
public interface IMessage extends Parcelable {

    /**
     * 消息id
     *
     * @return
     */
    String getId();

    /**
     * 消息内容
     *
     * @return
     */
    IMsgPayload getPayload();

    /**
     * 当前消息所属方向
     *
     * <li>{@link MsgDirection#SEND} 消息由当前用户/帐号发送出去</li>
     *
     * <li>{@link MsgDirection#RECEIVE} 消息由当前用户/帐号接收</li>
     *
     * @return
     */
    MsgDirection getDirection();

    /**
     * 消息状态
     *
     * @return
     */
    MsgStatus getStatus();

    /**
     * 发送者id
     *
     * @return
     */
    long getSenderId();

    /**
     * 发送者类型
     *
     * @return
     */
    MsgActorType getSenderType();

    /**
     * 接收者id
     *
     * @return
     */
    long getTargetId();

    /**
     * 接收者类型
     *
     * @return
     */
    MsgActorType getTargetType();

    /**
     * 消息收发时间
     *
     * @return
     */
    long getTime();

    /**
     * true 表示为一条系统通知协议消息。
     */
    boolean isSystemNotify();

    /**
     * true 表示为一条应用通知消息。
     */
    boolean isAppNotify();

    /**
     * 深拷贝消息
     *
     * @return
     */
    IMessage deepClone();
}
