/*
 * Serializable set of public query filters for MsgManager.queryMessages and checkOverdueUnreadMsg:
 * conversation, sender, statuses, payload types, direction, time window or anchor message, and
 * page size. No defaults are set here, so unset fields keep Java defaults such as 0, null and
 * false, and senderId 0 means no sender filter.
 */
package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.baselib.api.QueryDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;

import java.io.Serializable;
import java.util.List;

public class MsgQueryParam implements Serializable {
    /** 消息范围，例如单聊就是对方USER_ID或企业用户ID */
    public long targetId;
    /** 0代表默认，不查询 */
    public long senderId;
    /** 取得消息状态 */
    public List<MsgStatus> status;
    /** 取得某类型的消息 */
    public List<Integer> payloadType;
    /** {@link QueryDirection} */
    public QueryDirection queryDir;
    /** 唯一定位信息 */
    public long fromTime;
    /** 唯一定位信息 */
    public long toTime;
    /** 唯一定位信息 */
    public String achorMsgId;
    /** 定位信息附属条件 */
    public boolean isContainAchorMsg;
    /** 取得消息条数 */
    public int count;
    /** {@link MsgDirection} */
    public MsgDirection msgDirection;

}
