package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

/**
 * 对群Event 的基础的消息定义
 */
public interface IGroupNotifyEvent extends Parcelable {

    /**
     * 群id
     *
     * @return
     */
    long getGroupId();
}
