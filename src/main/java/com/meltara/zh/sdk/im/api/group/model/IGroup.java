package com.meltara.zh.sdk.im.api.group.model;

import com.meltara.zh.sdk.im.api.message.model.IMsgActor;

/**
 * A group is a message actor, so it can be a message target; getGroupType returns one of the TYPE_
 * codes, with 0x00 for an unknown type.
 */
public interface IGroup extends IMsgActor {

    public static final int TYPE_UNKNOWN = 0x00;//0x00-未知
    public static final int TYPE_NORMAL = 0x01;//0x01-普通
    public static final int TYPE_CUSTOMER = 0x02;//0x02-客服群
    public static final int TYPE_ZYT = 0x03;//0x03-ZYT群
    public static final int TYPE_COMPANY_CUSTOMER = 0x04;//0x04-企业客服群
    public static final int TYPE_MICRO = 0x05; //0x05-微会议

    // 群消息设置 -
    public static final int GROUP_MSG_RECEIVE_AND_ALARM = 0x01; //0x01:接受消息,响铃提示
    /**
     * Message setting codes start at 0x01, so 0x00 is not a valid setting here.
     */
    public static final int GROUP_MSG_RECEIVE_SCLIENCE = 0x02; //0x02:接受消息,不响铃
    public static final int GROUP_MSG_NOT_RECEIVE = 0x03; //0x03:不接收群消息

    /**
     * 获取群类型，取值参考 TYPE_UNKNOWN, TYPE_NORMAL, TYPE_CUSTOMER, TYPE_ZYT, TYPE_COMPANY_CUSTOMER， TYPE_MICRO<br/>
     */
    int getGroupType();

    /**
     * 获取群是否是免打扰群<br/>
     * 
     * @return true：免打扰群；false：不是免打扰群<br/>
     */
    public boolean isDND();

    /**
     * 群主id
     */
    public long getOwnerId();

    /**
     * 群无备注时，显示originalName
     */
    public String getAliasName();

    /**
     * 群公告
     */
    public String getAnnouncement();

    /**
     * 群成员数
     */
    public int getMemberCount();

    /**
     * 群最大人数限制
     */
    public int getMaxMemberCount();

    /**
     * 是否允许邀请他人加入群聊
     * @return true 允许邀请，false 不允许
     */
    public boolean isGroupApplyOpen();
}
