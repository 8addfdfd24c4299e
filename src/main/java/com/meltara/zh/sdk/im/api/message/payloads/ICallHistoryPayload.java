/*
 * Mutable record of a call shown as a message. Content, the unread flag, peer, group and meeting
 * ids and timing fields each come as a getter and setter pair.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface ICallHistoryPayload extends IMsgPayload{
    String getContent();

    void setContent(String content);

    boolean isUnread();

    void setUnread(boolean unread);

    long getLocalSequcence();

    void setLocalSequcence(long localSequcence);

    /**
     * The setter name breaks the pattern of the other pairs; its getter is isVideoCall below.
     */
    void setIsVideoCall(boolean isVideo);

    boolean isVideoCall();

    long getServerSendCmdTime();

    void setServerSendCmdTime(long serverSendCmdTime);

    long getPeerId();

    void setPeerId(long peerId);

    String getGroupId();

    void setGroupId(String groupId);

    String getMeetingId();

    void setMeetingId(String meetingId);

    String getStrCallHistoryMessageId();
    void setStrCallHistoryMessageId(String msgId);

    boolean isbShowOnLeftSide();
    void setbShowOnLeftSide(boolean bShowOnLeftSide);
}
