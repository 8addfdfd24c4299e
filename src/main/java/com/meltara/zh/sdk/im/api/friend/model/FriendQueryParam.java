package com.meltara.zh.sdk.im.api.friend.model;

import java.io.Serializable;

/**
 * <p>
 * 添加申请查询参数
 */
public class FriendQueryParam implements Serializable {

    /**
     * 申请发送方或接收方
     */
    public long targetId;

    /**
     * 已读状态
     */
    public ReadStatus readStatus;

    /**
     * 申请方向
     */
    public ApplyDirection direction;

    /**
     * 申请状态
     */
    public ApplyStatus applyStatus;

    /**
     * 创建时间
     */
    public long startCreateTime;

    /**
     * 创建时间
     */
    public long endCreateTime;

    /**
     * 更新时间
     */
    public long startUpdateTime;

    /**
     * 更新时间
     */
    public long endUpdateTime;

    /**
     * 排序方式
     */
    public ApplyOrderBy orderBy;

    /**
     * 是否降序
     */
    public boolean isDesc;
}
