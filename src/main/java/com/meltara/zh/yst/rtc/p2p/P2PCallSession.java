/*
 * Keeps static, process-wide state for one-to-one calls: a lazily created presenter shared by the
 * call screens, and the database id of the last call-history row written. recordCallHistory fills
 * a history setter from a call signal, inserts it and stores the returned id.
 * showCallHistoryMessage trims and normalises a history bean before handing it to MsgCache inside
 * a TaskMaker task.
 */
package com.meltara.zh.yst.rtc.p2p;

import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistorySetter;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.model.CallHistoryBean;

/**
 * 点对点通话的 presenter 单例与通话记录处理
 */

public class P2PCallSession {
    /**
     * Created on the first getPresenter call and reused after that until resetPresenter clears it;
     * the next call then gets a new P2pVideoChatPresenter.
     */
    private static P2PContract.P2PCallPresenter presenter;
    /**
     * Id returned by the last insertCallHistory; zero until recordCallHistory first runs, and
     * overwritten by each later insert.
     */
    private static long callHistoryId;

    public static P2PContract.P2PCallPresenter getPresenter() {
        if (presenter == null) {
            presenter = new P2pVideoChatPresenter();
        }
        return presenter;
    }

    public static void resetPresenter() {
        presenter = null;
    }

    public static long getCallHistoryId() {
        return callHistoryId;
    }

    public static void setCallHistoryId(long callHistoryId) {
        P2PCallSession.callHistoryId = callHistoryId;
    }


    /**
     * 存储通话历史记录
     *
     * @param signal
     */
    public static void recordCallHistory(ICallSignalEntity signal) {
        // A null signal writes nothing and leaves callHistoryId unchanged.
        if (signal != null) {
            ICallHistorySetter callHistorySetter = ZHOpenSDK.getManager(CallHistoryManager.class).getCallHistorySetter();
            callHistorySetter.setCallType(RTCType.P2P);
            callHistorySetter.setUnRead(false);
            callHistorySetter.setIsVideoShow(signal.isP2PVideo());
            callHistorySetter.setCallerId(signal.getFromId());
            callHistorySetter.setPeerIds(signal.getToId() + "");
            callHistorySetter.setMeetingId(signal.getMeetingId());
            callHistorySetter.setMeetingStartTime(signal.getSendTime());
            // Meeting signals overwrite the P2P type set above and use the meeting title as the
            // shown name.
            if (signal.isMeetingType()) {  //视频会议的情况
                callHistorySetter.setCallType(RTCType.VideoMeeting);
                callHistorySetter.setUiShowName(signal.getMeetingTitle());
            }
            callHistorySetter.setLastUpdateTime(signal.getSendTime());
            callHistorySetter.setCallLastState(signal.isCallOut() ? CallStateType.CallOut : CallStateType.CallIn);
            long insertId = ZHOpenSDK.getManager(CallHistoryManager.class).insertCallHistory(callHistorySetter);
            ZLog.I("rtc_log", insertId + "  callHistoryDbId");
            setCallHistoryId(insertId);
        }
    }


    /**
     * 显示会话消息
     */
    public static void showCallHistoryMessage(final CallHistoryBean bean) {
        if (bean != null) {

            // Meeting ids longer than RTCConst.maxLogLength are cut to that many characters, in
            // the bean itself.
            if (bean.getStrMeetingId().length() > RTCConst.maxLogLength) {
                bean.setStrMeetingId(bean.getStrMeetingId().substring(0, RTCConst.maxLogLength));
            }

            // A group id of "0" is cleared to an empty string.
            if ("0".equals(bean.getStrGroupId())) {
                bean.setStrGroupId("");
            }
            TaskMaker.create(new Runnable() {
                @Override
                public void run() {
                    MsgCache.inst().showCallHistoryMessage(bean);
                }
            }).listen(null);
        }
    }


}
