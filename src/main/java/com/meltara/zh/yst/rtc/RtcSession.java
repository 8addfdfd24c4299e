/*
 * A static holder for the current RTC call: the call type, the active ZHRtcConfig, the call
 * signal, and record parameters cached by meeting id. All state is static and unsynchronized, so
 * every caller shares one session. reset clears only the signal and the type, leaving the config
 * and the record cache in place. createCallSignal builds a VIDEO_CHAT signal, and
 * dispatchAudioFiles pushes audio lists to the P2P presenter and the meeting record manager when
 * the target id matches the current meeting.
 */
package com.meltara.zh.yst.rtc;

import android.text.TextUtils;

import app.account.SystemInterface;

import app.common.util.RoomIdGenerator;

import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.CallManager;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.CmdType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.MeetingCallHelper;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.rtc.p2p.P2PCallSession;
import com.meltara.zh.yst.rtc.p2p.P2pVideoChatPresenter;

import java.util.List;

public class RtcSession {

    /**
     * Starts as NONE, and reset returns it to NONE.
     */
    private static RTCType rtcType = RTCType.NONE;

    private static ZHRtcConfig rtcConfig;

    private static RecordParam recordParam;//多方云会议录制参数保存

    private static String recordMeetingId;//多方云会议录制id保存

    /**
     * Lazily creates an empty config on first use. After setRtcConfig(null), the next call creates
     * a fresh one.
     */
    public static ZHRtcConfig getRtcConfig() {
        if (rtcConfig == null) {
            rtcConfig = new ZHRtcConfig();
        }
        return rtcConfig;
    }

    /**
     * Lookup order: the cached param if its meeting id matches. Otherwise the config's param, if
     * the config is for this meeting, which then also becomes the cache. Otherwise a fresh empty
     * RecordParam. The fresh one replaces the cached param and recordMeetingId is set to this
     * meeting id. Two null ids count as equal.
     */
    public static RecordParam getRecordParamFor(String meetingId) {
        // Example: the cache holds id "A". A call with "B", where the config's meeting id is "B"
        // and it has a param, moves the cache to the config's param under "B". A later call with
        // "A" then gets a new empty RecordParam, and the param for "A" is no longer held.
        RecordParam tmp = null;
        if (recordParam != null && TextUtils.equals(meetingId, recordMeetingId)) {
            tmp = recordParam;
        } else if (rtcConfig != null
                && rtcConfig.getRecordParam() != null
                && TextUtils.equals(meetingId, rtcConfig.getMeetingId())) {
            recordMeetingId = rtcConfig.getMeetingId();
            tmp = rtcConfig.getRecordParam();
            recordParam = tmp;
        } else {
            tmp = new RecordParam();
            recordParam = tmp;
            recordMeetingId = meetingId;
        }
        return tmp;
    }

    /**
     * Overwrites the cache without any check; CreateMeeting calls this once a meeting has been
     * created.
     */
    public static void cacheRecordParam(RecordParam param, String meetingId) {
        recordParam = param;
        recordMeetingId = meetingId;
    }

    public static void setRtcConfig(ZHRtcConfig config) {
        rtcConfig = config;
    }

    private static ICallSignalEntity currentSignal;

    public static ICallSignalEntity getCallSignal() {
        return currentSignal;
    }

    public static void setCallSignal(ICallSignalEntity signal) {
        currentSignal = signal;
    }

    // 配置语音播放资源到P2P音视频聊天界面及会议
    public static int dispatchAudioFiles(List<StringPairBean> audios, String toID) {
        RtcLogUtil.logInfo("audioFiles toID = " + toID + " currentID =" + rtcConfig.getMeetingId());
        int errorCode = 0;
        // Returns 1 only when toID equals the current meeting id and both the presenter and the
        // record manager received the list; otherwise it returns 0 and changes nothing.
        if (toID.equals(rtcConfig.getMeetingId())) {
            P2pVideoChatPresenter presenter = (P2pVideoChatPresenter) P2PCallSession.getPresenter();
            presenter.setAudioFiles(audios);
            MeetingCallHelper.getRecordManager().setAudioResources(audios);
            errorCode = 1;
        }
        return errorCode;
    }

    // 创建信号对象
    public static ICallSignalEntity createCallSignal(long peerId, long groupId, CallType callType,
                                                     Channel channel, boolean recording) {
        ICallSignalEntity signal = ZHOpenSDK.getManager(CallManager.class).createCallSignalEntity().result();
        // Each call gets a newly generated meeting id, so two signals built for the same peer
        // never share one.
        signal.setMeetingId(RoomIdGenerator.generateRoomId());

        signal.setChannel(channel);
        signal.setFromId(ZhServiceLocator.getService(SystemInterface.class).getUserId());
        signal.setToId(peerId);
        // The same peerId fills both toId and anotherPeerId.
        signal.setAnotherPeerId(peerId);
        signal.setSupportRecord(recording);
        signal.setType(callType);
        // The group id is set only when ZHUtils.isGroupId accepts it; otherwise the signal keeps
        // whatever group id the entity was created with.
        if (ZHUtils.isGroupId(groupId)) {
            signal.setGroupId(groupId);
        }
        signal.setCmdType(CmdType.VIDEO_CHAT);
        return signal;
    }

    /**
     * Leaves rtcConfig, recordParam and recordMeetingId untouched.
     */
    public static void reset() {
        currentSignal = null;
        rtcType = RTCType.NONE;
    }


    public static RTCType getRtcType() {
        return rtcType;
    }

    public static void setRtcType(RTCType rtcType) {
        RtcSession.rtcType = rtcType;
    }


}
