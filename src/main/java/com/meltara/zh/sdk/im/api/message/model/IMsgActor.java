package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;

/**
 * 消息实体
 */
public interface IMsgActor extends Parcelable {

    /**
     * 实体id
     *
     * @return
     */
    long getId();

    /**
     * 展示名称
     *
     * @return
     */
    String getName();

    /**
     * 获取实体对象类型
     *
     * @return
     */
    MsgActorType getType();

}
