package com.meltara.zh.sdk.im.api.session.model;

import android.os.Parcelable;

/**
 * 已读回执
 */
public interface IReadReceiptEvent extends Parcelable {

    /**
     * 目标ID
     *
     * @return long
     */
    long getTargetId();

    /**
     * 片尾消息版本
     *
     * @return long
     */
    long getVersion();
}
