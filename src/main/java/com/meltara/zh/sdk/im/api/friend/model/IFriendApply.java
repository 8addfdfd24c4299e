package com.meltara.zh.sdk.im.api.friend.model;

import android.os.Parcelable;

/**
 * <p>
 * 添加申请信息
 */
public interface IFriendApply extends Parcelable {

    /**
     * <p>
     * 发送方或接收方ID
     */
    long targetId();

    /**
     * <p>
     * 申请方向
     *
     * @see ApplyDirection
     */
    ApplyDirection direction();

    /**
     * <p>
     * 申请状态
     *
     * @see ApplyStatus
     */

    ApplyStatus applyStatus();

    /**
     * <p>
     * 申请摘要
     */
    String summary();

    /**
     * <p>
     * 是否已读
     */
    boolean isRead();

    /**
     * <p>
     * 创建时间
     */
    long createTime();

    /**
     * <p>
     * 更新时间
     */
    long updateTime();
}
