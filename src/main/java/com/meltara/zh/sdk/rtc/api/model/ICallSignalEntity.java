/*
 * Contract for the serializable signaling payload of a call. It carries credentials (app id,
 * token, channel key, open id), caller, callee, peer, chat and group ids, the provider channel,
 * media and scene types, meeting details, recording settings and a watermark. Most values have
 * setters. App id, token, meeting title, the callout flag and the meeting, P2P video and P2P voice
 * flags can only be read through this interface.
 */
package com.meltara.zh.sdk.rtc.api.model;

import java.io.Serializable;

public interface ICallSignalEntity extends Serializable {

    String getAppId();

    String getToken();

    String getChannelKey();

    String getOpenId();

    long getChatId();

    void setChatId(long chatId);

    long getAnotherPeerId();

    void setAnotherPeerId(long anotherPeerId);

    //是否是多人会议
    boolean isMeetingType();

    boolean isNeedCallHistory();

    void setNeedCallHistory(boolean needCallHistory);

    long getGroupId();

    void setGroupId(long groupId);

    Channel getChannel();

    void setChannel(Channel channel);

    CallType getType();

    void setType(CallType type);

    CmdType getCmdType();

    void setCmdType(CmdType cmdType);

    long getFromId();

    void setFromId(long fromId);

    long getToId();

    void setToId(long toId);

    String getMeetingTitle();

    String getMeetingId();

    void setMeetingId(String meetingId);

    boolean isCallOut();

    long getSendTime();

    void setSendTime(long sendTime);

    /**
     * Recording settings travel here as a single string, not as the structured RecordParam class.
     */
    String getRecordParams();

    void setOpenId(String openId);

    void setRecordParams(String recordParams);

    void setChannelKey(String channelKey);

    boolean isSupportRecord();

    void setSupportRecord(boolean supportRecord);

    WaterMark getWaterMark();

    void setWaterMark(WaterMark waterMark);

    boolean isP2PVideo();

    boolean isP2PVoice();
}
