/*
 * Holds meeting state in static fields and writes call-history records. The two presenter getters
 * create one instance each on first use and return it until clearManagers drops both.
 * saveCallSignal and saveMultiCall each fill a setter from CallHistoryManager, insert it, and
 * store the returned database id in callHistoryId. For meeting entries, the extra field is a JSON
 * object whose meeting_url is a URL prefix followed by Base64 of a JSON object naming supplier,
 * meeting and channel key. The meeting id, channel key, supplier id and URL are static strings set
 * by the setters, and setSupplierId clears the first three before it sets the supplier.
 */
package com.meltara.zh.yst.rtc.meeting;

import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistorySetter;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.MultiCallParams;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.record.MeetingVideoRecordPresenter;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCallHelper {
    private static MeetingVideoChatPresenter sessionManager = null;
    private static MeetingVideoRecordPresenter recordManager = null;
    public static MeetingVideoChatPresenter getSessionManager() {
        // The instance is created on the first call, and later calls return the same object until
        // clearManagers runs.
        if (sessionManager == null)
            sessionManager = new MeetingVideoChatPresenter();
        return sessionManager;
    }

    public static MeetingVideoRecordPresenter getRecordManager() {
        if (recordManager == null)
            recordManager = new MeetingVideoRecordPresenter();
        return recordManager;
    }

    /**
     * Only the static references are dropped, so the next getter call builds a new presenter. Any
     * reference a caller already holds still points to the old one.
     */
    public static void clearManagers() {
        recordManager = null;
        sessionManager = null;
    }

    /**
     * Holds the database id from the latest insert by either save method. It is 0 until the first
     * insert, because that is Java's default for a long field.
     */
    private static long callHistoryId;

    public static long getCallHistoryId() {
        return callHistoryId;
    }

    public static void setCallHistoryId(long callHistoryId) {
        MeetingCallHelper.callHistoryId = callHistoryId;
    }

    /**
     * 保存通话记录
     */
    public static void saveCallSignal(ICallSignalEntity callEntity) {
        // A null entity writes nothing, and callHistoryId keeps its previous value.
        if (callEntity == null) return;
        //保存数据
        ICallHistorySetter model = ZHOpenSDK.getManager(CallHistoryManager.class).getCallHistorySetter();
        model.setUnRead(false);
        model.setIsVideoShow(callEntity.isP2PVideo());
        model.setCallerId(callEntity.getFromId());
        // Concatenating with "" turns the receiver id into its string form for the peer-ids field.
        model.setPeerIds(""+callEntity.getToId());
        model.setMeetingId(callEntity.getMeetingId());
        model.setMeetingStartTime(callEntity.getSendTime());

        // Only meeting-type entries get the call type, display name and meeting URL. For other
        // entries, those fields are left as the setter returned them.
        if(callEntity.isMeetingType()){
            model.setCallType(RTCType.VideoMeeting);
            model.setUiShowName(callEntity.getMeetingTitle());
            // ZENRIMEX maps to supplier "JF" and every other channel to "SW". The channelKey is
            // always empty here.
            model.setmStrExtra(buildMeetingUrl(callEntity.getChannel() == Channel.ZENRIMEX? "JF" : "SW",callEntity.getMeetingId(),"") );
        }

        // The last-update time is the signal's send time, the same value as the start time.
        // saveMultiCall uses the current clock for both instead.
        model.setLastUpdateTime(callEntity.getSendTime());
        boolean isCallOut = callEntity.isCallOut();
        model.setCallLastState(isCallOut ? CallStateType.CallOut : CallStateType.CallIn);
        // The insert's returned id replaces whatever callHistoryId held before.
        long callHistoryDbId = ZHOpenSDK.getManager(CallHistoryManager.class).insertCallHistory(model);
        ZLog.I("rtc_log",callHistoryDbId+"  callHistoryDbId");
        MeetingCallHelper.setCallHistoryId(callHistoryDbId);

    }

    /**
     * 保存多人互动模式消息记录
     */
    public static void saveMultiCall(MultiCallParams multiCallParams,String meetingId) {
        // A null params object writes nothing, and callHistoryId stays unchanged.
        if (multiCallParams == null) return;
        //保存数据
        ICallHistorySetter model = ZHOpenSDK.getManager(CallHistoryManager.class).getCallHistorySetter();
        model.setCallType(RTCType.VideoMeeting);
        model.setUnRead(false);
        model.setIsVideoShow(true);
        model.setCallerId(multiCallParams.getFromId());
        model.setPeerIds(""+multiCallParams.getMultiToIds());
        model.setMeetingId(meetingId);
        // Start time and last-update time come from two separate clock reads, so they can differ
        // by a few milliseconds.
        model.setMeetingStartTime(System.currentTimeMillis());

        model.setUiShowName(multiCallParams.getTitle());
        //设置当前时间为插入的更新时间
        model.setLastUpdateTime(System.currentTimeMillis());
        // A multi-call record is always stored as outgoing, regardless of who starts it.
        model.setCallLastState(CallStateType.CallOut);
        model.setmStrExtra( buildMeetingUrl(multiCallParams.getChannel() == Channel.ZENRIMEX? "JF" : "SW",meetingId,"") );
        long callHistoryDbId =  ZHOpenSDK.getManager(CallHistoryManager.class).insertCallHistory(model);
        ZLog.I("rtc_log",callHistoryDbId+"  callHistoryDbId");
        MeetingCallHelper.setCallHistoryId(callHistoryDbId);
    }


    /**
     * All four fields start as empty strings, not null.
     */
    private static String meetingId = "";
    private static String channelKey = "";
    private static String supplierId = "";
    private static String meetingUrl = "";
    public static String getMeetingId() {
        return meetingId;
    }

    public static String getChannelKey() {
        return channelKey;
    }

    public static String getSupplierId() {
        return supplierId;
    }

    public static String getMeetingUrl() {
        return meetingUrl;
    }

    public static void setMeetingUrl(String meetingUrl) {
        MeetingCallHelper.meetingUrl = meetingUrl;
    }

    /**
     * Clearing happens before the assignment. Calling this after setMeetingInfo therefore wipes
     * the meeting id and channel key, so the supplier must be set first.
     */
    public static void setSupplierId(String supplierId) {
        clearMeetingInfo();
        MeetingCallHelper.supplierId = supplierId;
    }

    public static void setMeetingInfo(String meetingId, String channelKey, String meetingUrl) {
        MeetingCallHelper.meetingId = meetingId;
        MeetingCallHelper.channelKey = channelKey;
        MeetingCallHelper.meetingUrl = meetingUrl;
    }

    /**
     * meetingUrl is not reset here and keeps its last value.
     */
    public static void clearMeetingInfo() {
        MeetingCallHelper.channelKey = "";
        MeetingCallHelper.meetingId = "";
        MeetingCallHelper.supplierId = "";
    }

    /**
     * Returns a JSON string such as {"meeting_url": prefix + encoded info}, or null if the JSON
     * put throws.
     */
    private static String buildMeetingUrl(String supplierId, String meetingId, String channelKey) {
        String meetingUrl = RTCConst.urlPrefixV2Http + encodeMeetingInfo(supplierId, meetingId, channelKey);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("meeting_url", meetingUrl);
            return jsonObject.toString();
        } catch (JSONException e) {
            RtcLogUtil.logInfo("JSONException = " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a JSON object with the three arguments plus the fixed strings isNeedEvaluate "0" and
     * atleastEvaluateTime "5". It then encodes the object's UTF-8 bytes in Base64, for example
     * from supplierId "SW", meetingId "123" and channelKey "". It returns null if either step
     * throws.
     */
    private static String encodeMeetingInfo(String supplierId, String meetingId, String channelKey) {

        JSONObject jsonObject = new JSONObject();
        String meetingInfo = null;
        try {
            jsonObject.put("supplierId", supplierId);
            jsonObject.put("meetingId", meetingId);
            jsonObject.put("channelKey", channelKey);
            jsonObject.put("isNeedEvaluate", "0");
            jsonObject.put("atleastEvaluateTime", "5");
            meetingInfo = jsonObject.toString();
        } catch (JSONException e) {
            RtcLogUtil.logInfo("JSONException = " + e.getMessage());
            return null;
        }
        try {
            return Base64.encode(meetingInfo.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            RtcLogUtil.logInfo("base64 encode info, = " + e.getMessage());
        }
        return null;
    }



}
