package com.meltara.zh.sdk.im.api.ext_yst;

import android.os.Parcelable;

/**
 * Parcelable so that scan results can pass between components. isGroupApplyOpen true means the
 * user joins without verification.
 */
public interface IQRGroup extends Parcelable {
    /**
     * 群id
     */
    long getId();

    /**
     * 群创建者名字
     */
    String getQRCodeCreatorName();

    /**
     * 群成员数量
     */
    int getMemberCount();

    /**
     * 群名称
     */
    String getName();

    /**
     * 该组是否需要验证加入
     *
     * @return true 自动入群
     */
    boolean isGroupApplyOpen();

    /**
     * 用户是否在身群中
     */
    boolean isInGroup();

}
