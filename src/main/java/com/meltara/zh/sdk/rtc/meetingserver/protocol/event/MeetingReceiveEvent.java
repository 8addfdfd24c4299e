/*
 * Turns one pushed meeting-server message into cache updates and published meeting events, all
 * inside its constructor. The event name picks the handler. conferPush parses a MeetingEntity and,
 * by ptype, updates attender presence in MeetingCache, publishes attender-count or recording
 * events through GodsEye, or removes the local user. userPush parses an AttendersReceiveEntity and
 * updates an attender's GPS text or screen-share state. Unknown event names and ptype values are
 * ignored.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.rtc.MeetingCache;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;

import java.io.Serializable;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
@Keep
public class MeetingReceiveEvent {
    private class MeetingEntity implements Serializable {
        private int ptype; //协议类型  1 : 记录用户加会状态, 2 : 录音状态, 3 :会议状态
        private String userId; //用户id
        private String userName; //用户昵称
        private int joinMeeting; //加会状态
        private int numbers; //与会人数
        private long beginRecordTime; //会议录制的时间
        private int recordStatus; //录制状态
        private int muteAll; //禁音状态
        private int meetingStatus; //会议状态
        private String conferUserId; //分配的与会id
    }

    private class AttendersReceiveEntity implements Serializable {
        private int ptype; // 1 gps信息 2 屏幕共享
        private String userId; //用户id
        private String userName; //用户昵称
        private String gpsinfo; //gps信息
        private int shareEvent; //屏幕共享事件
    }

    public MeetingReceiveEvent(String event, String protocol) {
        // A switch on a String throws NullPointerException when event is null.
        switch (event) {
            case "conferPush":
                conferPush(protocol);
                break;
            case "userPush":
                userPush(protocol);
                break;
            default:
                break;
        }
    }

    public MeetingReceiveEvent() {
    }

    private void conferPush(String protocol) {
        // If the JSON has no ptype, Gson leaves it at 0, which falls to default and does nothing.
        MeetingEntity mEntity = GSON.fromJson(protocol, MeetingEntity.class);
        MeetingEvent event;
        switch (mEntity.ptype) {
            case 1:
                // Example: ptype 1 with joinMeeting 1 adds the attender and then publishes numbers
                // as ATTENDERS_NUMBER_CHANGE; any other joinMeeting value skips the cache but
                // still publishes the count.
                if (mEntity.joinMeeting == 1) {
                    MeetingCache.getInstance().addAttender(mEntity.userId, mEntity.conferUserId, mEntity.userName, true, true);
                } else if (mEntity.joinMeeting == 0) {
                    if (!MeetingCache.getInstance().userLeave(mEntity.userId, true)) {
                        // 通过userId没找到对象的情况下，userId和conferUserId可能存在不一致，这里尝试使用conferUserId
                        if (!TextUtils.isEmpty(mEntity.conferUserId)) {
                            MeetingCache.getInstance().userLeave(mEntity.conferUserId, true);
                        }
                    }
                }
                NumChangeInfo eventInfo = new NumChangeInfo(mEntity.numbers);
                event = new MeetingEvent(IMeetingEvent.MeetingChangeType.ATTENDERS_NUMBER_CHANGE, eventInfo);
                GodsEye.global().publish(GodsEye.possessOn(event));
                break;
            case 2:
                // The event carries recordStatus, with beginRecordTime set separately; both stay 0
                // when the JSON lacks them.
                RecordInfo recordInfo = new RecordInfo(mEntity.recordStatus);
                recordInfo.setBeginRecordTime(mEntity.beginRecordTime);
                event = new MeetingEvent(IMeetingEvent.MeetingChangeType.RECORD, recordInfo);
                GodsEye.global().publish(GodsEye.possessOn(event));
                break;
            case 3:
                // Other meetingStatus values do nothing, and this branch publishes no event.
                if (mEntity.meetingStatus == 9) {// 本地用户离开会议
                    MeetingCache.getInstance().userLeave(MeetingCache.getInstance().getLocalUserId(), true);
                }
                break;
            default:
                break;
        }
    }

    private void userPush(String protocol) {
        // The JSON keys must match these field names exactly, for example gpsinfo in lower case,
        // for the values to be filled.
        AttendersReceiveEntity attendersReceiveEntity = GSON.fromJson(protocol, AttendersReceiveEntity.class);
        switch (attendersReceiveEntity.ptype) {
            case 1:
                MeetingCache.getInstance().updateGps(attendersReceiveEntity.userId, attendersReceiveEntity.gpsinfo);
                break;
            case 2:
                MeetingCache.getInstance().updateScreenShare(attendersReceiveEntity.userId, attendersReceiveEntity.shareEvent);
                break;
            default:
                break;
        }
    }
}
