package com.meltara.zh.sdk.im.api.session.model;

import android.os.Parcelable;

/**
 * 已读同步
 */
public interface IReadSyncEvent extends Parcelable {

    /**
     * 目标ID
     *
     * @return long
     */
    long getTargetId();

    /**
     * 已读版本
     *
     * @return long
     */
    long getVersion();
}
