package com.meltara.zh.sdk.im.api.group.model;

/**
 * A request to join a group, either applied for by the source user or made by an inviter; getTime
 * is in milliseconds.
 */
public interface IGroupApply {
    /**
     * 群聊ID
     */
    public long getGroupId();

    /**
     * 申请人ID
     * 
     * @return 申请人ID
     */
    public long getSourceId();

    /**
     * 申请人名字
     * 
     * @return 申请人名字
     */
    public String getSourceName();

    /**
     * 申请人的OpenId
     * 
     * @return 申请人的OpenId
     */
    public String getSourceOpenId();

    /**
     * 邀请人ID
     * 
     * @return 邀请人ID
     */
    public long getInviteId();

    /**
     * 邀请人名字
     * 
     * @return 邀请人名字
     */
    public String getInviteName();

    /**
     * 申请加群或邀请加群时间，单位毫秒
     * 
     * @return 时间
     */
    public long getTime();
}
