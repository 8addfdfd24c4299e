package com.zenrimex.cloud;

import java.util.List;

/**
 * JCConference 回调
 */
public interface JCConferenceCallback {

    /**
     * 会议状态变化
     */
    void onConferenceStateChange(int newState, int oldState);

    /**
     * 查询进行中的会议结果
     */
    void onQueryGoingConfResult(int cookie, boolean succ, int reason,
                                JCConferenceInfo conferenceInfo, List<JCConferenceParticipant> participants);

    /**
     * 加入会议结果
     */
    void onConferenceJoin(boolean succ, int reason);

    /**
     * 离开会议
     */
    void onConferenceLeave(int reason);

    /**
     * 成员加入
     */
    void onConferenceParticipantJoin(JCConferenceParticipant participant);

    /**
     * 成员离开
     */
    void onConferenceParticipantLeft(JCConferenceParticipant participant);

    /**
     * 成员更新
     */
    void onConferenceParticipantUpdate(JCConferenceParticipant participant,
                                       JCConferenceParticipant.ChangedParam changedParam);

    /**
     * 候选成员变化
     */
    void onConferenceCandidatesChanged(List<String> added, List<String> removed);

    /**
     * 导入候选成员结果
     */
    void onImportCandidatesResult(int cookie, boolean succ, int reason);

    /**
     * 邀请结果
     */
    void onInviteResult(int cookie, boolean succ, int reason);

    /**
     * 收到邀请
     */
    void onInviteReceived(JCConferenceInfo conferenceInfo, JCConferenceParticipant self,
                          JCConferenceInviteInfo inviteInfo);

    /**
     * 收到会议命令
     */
    void onCommandReceivedResult(JCConferenceCommandInfo info);

    /**
     * 锁定会议结果
     */
    void onLockResult(int cookie, boolean succ, int reason);

    /**
     * 更改主席结果
     */
    void onChangeChairmanResult(int cookie, boolean succ, int reason);

    /**
     * 设置成员扩展信息结果
     */
    void onUpdateParticipantExpandInfoResult(int cookie, boolean succ, int reason);

    /**
     * 延长会议结果
     */
    void onDelayResult(int cookie, boolean succ, int reason);

    /**
     * 收到消息
     */
    void onMessageReceive(String type, String content, String fromUserId);

    /**
     * 预约会议结果
     */
    void onReserveResult(int cookie, boolean succ, int reason, JCConferenceReserveInfo reserveInfo);

    /**
     * 取消预约结果
     */
    void onCancelReserveResult(int cookie, boolean succ, int reason);

    /**
     * 更新预约结果
     */
    void onEditReserveResult(int cookie, boolean succ, int reason);

    /**
     * 预约会议开始
     */
    void onReserveConfStart(JCConferenceReserveInfo reserveInfo);

    /**
     * 刷新预约列表结果
     */
    void onRefreshReservedConfResult(int cookie, boolean succ, int reason, long lastUpdateTime,
                                     List<JCConferenceReserveInfo> addedConfs,
                                     List<JCConferenceReserveInfo> updatedConfs,
                                     List<String> removedUuids);

    /**
     * 查询会议结果
     */
    void onQueryReservedConfResult(int cookie, boolean succ, int reason, JCConferenceQueryConfResult result);

    /**
     * 查询单个会议结果
     */
    void onQuerySingleConfResult(int cookie, boolean succ, int reason, JCConferenceReserveInfo info);

    /**
     * sip 邀请结果
     */
    void onInviteSipUserResult(int cookie, boolean succ, int reason);
}
