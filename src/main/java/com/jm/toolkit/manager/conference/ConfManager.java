/*
 * Wraps a native conference engine behind a Java API. Request methods register a response handler
 * with ResponseUtils, directly or through a shared helper, and pass the returned integer id with
 * their arguments to a matching native method; that native int is returned to the caller, and the
 * real result arrives later through the handler. In the other direction, initialize registers six
 * JNICallback objects with CallbacksManager and gives their ids to native listener setters, and
 * each callback parses incoming JSON into an event posted through JMToolkit; shutdown unregisters
 * the same six objects. The one piece of state is an auto-accept serial number, set after
 * createConference succeeds or through its public setter.
 */
package com.jm.toolkit.manager.conference;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.Log;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.conference.entity.BindChatRoomResponse;
import com.jm.toolkit.manager.conference.entity.ConfMember;
import com.jm.toolkit.manager.conference.entity.Conference;
import com.jm.toolkit.manager.conference.entity.ConferenceExtInfo;
import com.jm.toolkit.manager.conference.entity.ControlVideoResponse;
import com.jm.toolkit.manager.conference.entity.IntercomMapResult;
import com.jm.toolkit.manager.conference.event.AutoAcceptEvent;
import com.jm.toolkit.manager.conference.event.FinishConferenceEvent;
import com.jm.toolkit.manager.conference.event.UpdateConferenceEvent;
import com.jm.toolkit.manager.conference.event.UpdateConferenceStateEvent;
import com.jm.toolkit.manager.conference.event.UpdateIntercomConfInfoEvent;
import com.jm.toolkit.manager.conference.event.UpdateParticipatorEvent;
import com.jm.toolkit.manager.conference.event.UpdateVolumeEvent;
import com.jm.toolkit.manager.conference.param.CreateConferenceParam;
import com.jm.toolkit.manager.conference.param.DeleteParticipatorParam;
import com.jm.toolkit.utils.ResponseUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ConfManager {
    private static final String TAG = "ConfManager";

    public static final String TAG_AUTO_ACCEPT_CONF = "TAG_AUTO_ACCEPT_CONF";

    /**
     * Last value passed to setAutoAcceptConference, returned by getAutoAcceptConference and
     * carried by each AutoAcceptEvent; null until first set, and overwritten by every successful
     * createConference.
     */
    private String mAutoAcceptSerialNumber;

    /**
     * Each registerCallback call returns an id that the native side uses to reach the matching
     * JNICallback. The callback fields are assigned when the object is constructed, so they
     * already exist when this runs.
     */
    public void initialize() {
        JNIsetConferenceStateEventListener(CallbacksManager.instance().registerCallback(updateConfStateCallback));
        JNIsetConferenceUpdateEventListener(CallbacksManager.instance().registerCallback(updateConfCallback));
        JNIsetConferenceMemberStateEventListener(CallbacksManager.instance().registerCallback(updateParticipatorCallback));
        JNIsetConferenceOverEventListener(CallbacksManager.instance().registerCallback(finishConfCallback));
        JNIsetConferenceMemberVolumeEventListener(CallbacksManager.instance().registerCallback(updateVolumeCallback));
        JNIsetIntercomConfUpdatedEventListener(CallbacksManager.instance().registerCallback(intercomConfUpdateCallback));
    }

    /**
     * Removes the same six objects that initialize registered, matched by reference, so these
     * fields must not be reassigned in between. No native listener setter is called here; only the
     * Java-side registrations are removed.
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(updateConfStateCallback);
        CallbacksManager.instance().unregisterCallback(updateConfCallback);
        CallbacksManager.instance().unregisterCallback(updateParticipatorCallback);
        CallbacksManager.instance().unregisterCallback(finishConfCallback);
        CallbacksManager.instance().unregisterCallback(updateVolumeCallback);
        CallbacksManager.instance().unregisterCallback(intercomConfUpdateCallback);
    }

    /**
     * The payload is parsed straight into UpdateConferenceStateEvent and posted. Any exception,
     * including a JSON parse error, is caught and logged, so a bad payload drops only that one
     * event and nothing is thrown back to the native caller.
     */
    private JNICallback updateConfStateCallback = new JNICallback() {
        @Override
        public void onEvent(String json) {
            try {
                UpdateConferenceStateEvent event = JSON.parseObject(json, UpdateConferenceStateEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update conf state failed." + e);
            }
        }
    };

    /**
     * Unlike the other callbacks, this payload is a Conference, which is wrapped in a new
     * UpdateConferenceEvent before posting.
     */
    private JNICallback updateConfCallback = new JNICallback() {
        @Override
        public void onEvent(String json) {
            try {
                Conference conference = JSON.parseObject(json, Conference.class);
                UpdateConferenceEvent event = new UpdateConferenceEvent();
                event.setConference(conference);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update conf info failed." + e);
            }
        }
    };

    /**
     * Each callback logs its own message on failure, so the log shows which listener received the
     * bad payload.
     */
    private JNICallback updateParticipatorCallback = new JNICallback() {
        @Override
        public void onEvent(String json) {
            try {
                UpdateParticipatorEvent event = JSON.parseObject(json, UpdateParticipatorEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update participator state failed." + e);
            }
        }
    };

    private JNICallback finishConfCallback = new JNICallback() {
        @Override
        public void onEvent(String json) {
            try {
                FinishConferenceEvent event = JSON.parseObject(json, FinishConferenceEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle finish conf failed." + e);
            }
        }
    };

    private JNICallback updateVolumeCallback = new JNICallback() {
        @Override
        public void onEvent(String json) {
            try {
                UpdateVolumeEvent event = JSON.parseObject(json, UpdateVolumeEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update volume failed." + e);
            }
        }
    };

    /**
     * The debug line is written only after postEvent returns without throwing.
     */
    private JNICallback intercomConfUpdateCallback = new JNICallback() {
        @Override
        public void onEvent(String json) {
            try {
                UpdateIntercomConfInfoEvent event = JSON.parseObject(json, UpdateIntercomConfInfoEvent.class);
                JMToolkit.instance().postEvent(event);
                Log.d(TAG, "UpdateIntercomConfInfoEvent");
            } catch (Exception e) {
                Log.e(TAG, "handle update intercom conf failed." + e);
            }
        }
    };

    /**************************************************************************
     * Conference APIs
     **************************************************************************/
    /**
     * 函数说明：创建普通会议
     *
     * @param subject       会议主题
     * @param participators 参会人列表
     * @param callback      回调函数
     * @return returnCode
     */
    public int createConference(String subject, List<ConfMember> participators, IJMCallback<Conference, JMResult> callback) {
        // Fixed values for an immediate conference: type "0", callType "1", notify "0", media "0"
        // and duration "30". createAppointConference sets none of callType, notify, media or
        // duration, and createIntercomConference sets no duration, so only this method sends one.
        CreateConferenceParam conferenceParam = new CreateConferenceParam();
        conferenceParam.setType("0");
        conferenceParam.setSubject(subject);
        conferenceParam.setCallType("1");
        conferenceParam.setNotify("0");
        conferenceParam.setMedia("0");
        conferenceParam.setDuration("30");
        conferenceParam.setParticipators(participators);

        // startTimeUTC
        Date date = new Date();
        // One Date feeds both formats, so the UTC and local strings describe the same moment. The
        // 'Z' is a quoted literal, not a zone letter, so the string is right only because the next
        // line forces UTC; without it, a device at UTC+8 at 09:05 local would send 09:05 followed
        // by Z instead of 01:05. A new formatter per call keeps SimpleDateFormat, which is not
        // thread-safe, from being shared.
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        conferenceParam.setStartTimeUTC(utcFormat.format(date));

        // startTime
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyyMMdd00HHmm", Locale.ENGLISH);
        // It has no zone set, so this is device local time. "00" holds no pattern letters and is
        // copied as is, giving 14 digits: yyyyMMdd, then 00, then HHmm. For 09:05 local, the last
        // six digits are 000905.
        conferenceParam.setStartTime(localFormat.format(date));


        // The caller's callback is wrapped so that the new conference's serial number is stored,
        // and an AutoAcceptEvent posted when it is non-empty, before the caller's onSuccess runs;
        // errors pass through unchanged. A null callback is allowed, and the serial number is
        // still recorded. The handler is registered before the native call so its id can travel
        // with the request.
        int callbackId = ResponseUtils.addCallbackHandler("createConference", Conference.class, new IJMCallback<Conference, JMResult>() {
            @Override
            public void onSuccess(Conference conference) {
                setAutoAcceptConference(conference.getSerialNumber());
                if (callback != null) {
                    callback.onSuccess(conference);
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });

        // Returns only the native call's immediate code; the Conference itself arrives later
        // through the handler above.
        return JNIcreateConference(JSON.toJSONString(conferenceParam), callbackId);
    }

    /**
     * 函数说明：创建预约会议
     *
     * @param subject       会议主题
     * @param startTime     开始时间
     * @param participators 参会人列表
     * @param callback      回调函数
     * @return returnCode
     */
    public int createAppointConference(String subject, Date startTime, List<ConfMember> participators, IJMCallback<Conference, JMResult> callback) {
        // Scheduled conference: type "5", using the caller's start time instead of now; callType,
        // notify, media and duration are not set here.
        CreateConferenceParam conferenceParam = new CreateConferenceParam();
        conferenceParam.setType("5");
        conferenceParam.setSubject(subject);
        conferenceParam.setParticipators(participators);

        // startTimeUTC
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The caller's Date is rendered in UTC with the same literal-Z pattern as
        // createConference.
        conferenceParam.setStartTimeUTC(utcFormat.format(startTime));


        // No zone is set on this formatter, so this string follows the device zone while the UTC
        // string above does not; the layout is the same yyyyMMdd00HHmm as in createConference.
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyyMMdd00HHmm", Locale.ENGLISH);
        conferenceParam.setStartTime(localFormat.format(startTime));

        // The caller's callback is registered directly, so unlike createConference no auto-accept
        // serial number is stored and no AutoAcceptEvent is posted.
        int callbackId = ResponseUtils.addCallbackHandler("createAppointConference", Conference.class, callback);
        return JNIcreateConference(JSON.toJSONString(conferenceParam), callbackId);
    }

    /**
     * 函数说明：创建对讲会议
     *
     * @param subject    会议主题
     * @param chatRoomId 对讲会议室ID
     * @param callback   回调函数
     * @return returnCode
     */
    public int createIntercomConference(String subject, String chatRoomId, IJMCallback<Conference, JMResult> callback) {
        // Intercom conference: type "2" and callType "0", tied to a chat room instead of a
        // participator list, and no participators are set.
        CreateConferenceParam conferenceParam = new CreateConferenceParam();
        conferenceParam.setType("2");
        conferenceParam.setCallType("0");
        conferenceParam.setNotify("0");
        conferenceParam.setMedia("0");
        conferenceParam.setSubject(subject);
        // The room id goes through getBareId, as in queryIntercomConference, so both requests send
        // the id in the same form.
        conferenceParam.setChatRoomId(JMToolkit.instance().getSystemManager().getBareId(chatRoomId));

        // The start time is the current moment, formatted exactly as in createConference.
        Date date = new Date();
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        conferenceParam.setStartTimeUTC(utcFormat.format(date));

        SimpleDateFormat localFormat = new SimpleDateFormat("yyyyMMdd00HHmm", Locale.ENGLISH);
        conferenceParam.setStartTime(localFormat.format(date));

        // Passed straight through, so no auto-accept state is touched.
        int callbackId = ResponseUtils.addCallbackHandler("createIntercomConference", Conference.class, callback);
        return JNIcreateConference(JSON.toJSONString(conferenceParam), callbackId);
    }

    /**
     * 函数说明：删除或取消会议
     *
     * @param serialNumber 会议流水号
     * @param callback     回调函数
     * @return returnCode
     */
    public int deleteConference(String serialNumber, IJMCallback<Void, JMResult> callback) {
        // This overload of addCallbackHandler takes no response class, matching the Void result
        // type; the same holds for every Void method below.
        int callbackId = ResponseUtils.addCallbackHandler("deleteConference", callback);
        return JNIdeleteConference(serialNumber, callbackId);
    }


    /**
     * 函数说明：增加会议人员
     *
     * @param serialNumber           会议流水号
     * @param participatorId         邀请人员ID
     * @param participatorName       邀请人员名称
     * @param participatorCategoryId 邀请人员类别
     * @param invitedServiceId       媒体能力
     * @param callback               回调函数
     * @return returnCode
     */
    public int addParticipator(String serialNumber, String participatorId, String participatorName, String participatorCategoryId, String invitedServiceId, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("addParticipator", callback);
        // All five strings go to the native side unchanged, in the order received.
        return JNIaddParticipator(serialNumber, participatorId, participatorName, participatorCategoryId, invitedServiceId, callbackId);
    }

    /**
     * 函数说明：挂断指定与会人员
     *
     * @param serialNumber   会议流水号
     * @param participatorId 与会人员id
     * @param callback       回调函数
     * @return returnCode
     */
    public int hangupParticipator(String serialNumber, String participatorId, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("hangupParticipator", callback);
        // Sends the ids as separate arguments, whereas deleteParticipator wraps them in a JSON
        // body.
        return JNIhungupParticipator(serialNumber, participatorId, callbackId);
    }

    /**
     * 函数说明：移除会议中人员
     *
     * @param serialNumber   会议流水号
     * @param participatorId 与会人员id
     * @param callback       回调函数
     * @return returnCode
     */
    public int deleteParticipator(String serialNumber, String participatorId, IJMCallback<Void, JMResult> callback) {
        // The native call takes one JSON parameter, so a DeleteParticipatorParam is filled with
        // the serial number and the single given id and then serialized; removing several
        // participators takes one call each.
        DeleteParticipatorParam deleteParticipatorParam = new DeleteParticipatorParam();
        deleteParticipatorParam.setSerialNumber(serialNumber);
        deleteParticipatorParam.addPariticipator(participatorId);
        int callbackId = ResponseUtils.addCallbackHandler("deleteParticipator", callback);
        return JNIdeleteParticipator(JSON.toJSONString(deleteParticipatorParam), callbackId);
    }

    /**
     * 函数说明：修改人员状态
     *
     * @param serialNumber   会议流水号
     * @param participatorId 与会人员id
     * @param role           人员角色
     * @param flag           人员状态
     * @param callback       回调函数
     * @return returnCode
     */
    public int updateParticipator(String serialNumber, String participatorId, String role, String flag, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("updateParticipator", callback);
        // The name, mobile and email slots get empty strings; only role and flag carry the
        // caller's values.
        return JNIupdateParticipator(serialNumber, participatorId, "", "", role, flag, "", callbackId);
    }

    /**
     * 函数说明：修改人员类型与角色
     *
     * @param serialNumber           会议流水号
     * @param participatorId         与会人员id
     * @param participatorCategoryId 人员归属类别
     * @param participatorRole       人员角色
     * @param callback               回调函数
     * @return returnCode
     */
    public int modifyParticipatorRole(String serialNumber, String participatorId, String participatorCategoryId, String participatorRole, IJMCallback<Void, JMResult> callback) {
        // Registered under the label "modifyParticipator", which differs from the method name.
        int callbackId = ResponseUtils.addCallbackHandler("modifyParticipator", callback);
        return JNImodifyParticipatorRole(serialNumber, participatorId, participatorCategoryId, participatorRole, callbackId);
    }

    /**
     * 函数说明：会议全体与会人员静音及取消静音
     *
     * @param serialNumber 会议流水号
     * @param flag         静音:1 (true)；取消静音:0 (false)；
     * @param callback     回调函数
     * @return returnCode
     */
    public int muteConference(String serialNumber, boolean flag, IJMCallback<Void, JMResult> callback) {
        // Delegates to controlConference with an empty participator string; true becomes "1" and
        // false "0".
        return controlConference(serialNumber, "", flag ? "1" : "0", callback);
    }

    /**
     * 函数说明：会议控制
     *
     * @param serialNumber 会议流水号
     * @param participator 参与者jid
     * @param flag         会议标记
     * @param callback     回调函数
     * @return returnCode
     */
    public int controlConference(String serialNumber, String participator, String flag, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("controlConference", callback);
        // Shared by muteConference and direct callers; participator and flag are forwarded as
        // given.
        return JNIcontrolConference(serialNumber, participator, flag, callbackId);
    }

    /**
     * 函数说明：绑定群组到会议中
     *
     * @param serialNumber 会议流水号
     * @param callback     回调函数
     * @return returnCode
     */
    public int bindChatRoom(String serialNumber, IJMCallback<BindChatRoomResponse, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("bindChatRoom", BindChatRoomResponse.class, callback);
        // The response is parsed as BindChatRoomResponse rather than returning Void.
        return JNIbindChatroom(serialNumber, callbackId);
    }

    /**
     * 函数说明：开始录制会议
     *
     * @param serialNumber 会议流水号
     * @param callback     回调函数
     * @return returnCode
     */
    public int startCallRecord(String serialNumber, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("startCallRecord", callback);
        return JNIstartConfRecord(serialNumber, callbackId);
    }

    /**
     * 函数说明：停止录制会议
     *
     * @param serialNumber 会议流水号
     * @param callback     回调函数
     * @return returnCode
     */
    public int stopCallRecord(String serialNumber, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("stopCallRecord", callback);
        return JNIstopConfRecord(serialNumber, callbackId);
    }

    /**
     * 函数说明：开启会议共享
     *
     * @param serialNumber    会议流水号
     * @param participatorId  与会成员id
     * @param participateeNum 共享方员工编号
     * @param shareType       共享类型
     * @param callback        回调函数
     * @return returnCode
     */
    public int openSlidesVideo(String serialNumber, String participatorId, String participateeNum, String shareType, IJMCallback<ControlVideoResponse, JMResult> callback) {
        // Each video wrapper picks a fixed operate type: openSlidesVideo "3", closeSlidesVideo
        // "2", openVideo "1", closeVideo "0".
        return controlVideo("3", serialNumber, participatorId, participateeNum, shareType, callback);
    }

    /**
     * 函数说明：关闭会议共享
     *
     * @param serialNumber    会议流水号
     * @param participatorId  与会成员id
     * @param participateeNum 共享方员工编号
     * @param callback        回调函数
     * @return returnCode
     */
    public int closeSlidesVideo(String serialNumber, String participatorId, String participateeNum, IJMCallback<ControlVideoResponse, JMResult> callback) {
        // The close variants take no share type from the caller and always send "0".
        return controlVideo("2", serialNumber, participatorId, participateeNum, "0", callback);
    }

    /**
     * 函数说明：打开视频
     *
     * @param serialNumber    会议流水号
     * @param participatorId  与会成员id
     * @param participateeNum 共享方员工编号
     * @param shareType       共享类型
     * @param callback        回调函数
     * @return returnCode
     */
    public int openVideo(String serialNumber, String participatorId, String participateeNum, String shareType, IJMCallback<ControlVideoResponse, JMResult> callback) {
        return controlVideo("1", serialNumber, participatorId, participateeNum, shareType, callback);
    }

    /**
     * 函数说明：关闭视频
     *
     * @param serialNumber    会议流水号
     * @param participatorId  与会成员id
     * @param participateeNum 共享方员工编号
     * @param callback        回调函数
     * @return returnCode
     */
    public int closeVideo(String serialNumber, String participatorId, String participateeNum, IJMCallback<ControlVideoResponse, JMResult> callback) {
        return controlVideo("0", serialNumber, participatorId, participateeNum, "0", callback);
    }

    /**
     * 函数说明：视频操作
     *
     * @param operateType     操作类型(比如打开视频1，关闭视频0)
     * @param serialNumber    会议流水号
     * @param participatorId  与会成员id
     * @param participateeNum 共享方员工编号
     * @param shareType       共享类型
     * @param callback        回调函数
     * @return returnCode
     */
    public int controlVideo(String operateType, String serialNumber, String participatorId, String participateeNum, String shareType, IJMCallback<ControlVideoResponse, JMResult> callback) {
        // All four video wrappers end here, so every video request is registered under the one
        // label "controlVideo" and its response parsed as ControlVideoResponse.
        int callbackId = ResponseUtils.addCallbackHandler("controlVideo", ControlVideoResponse.class, callback);
        return JNIcontrolVideo(operateType, serialNumber, participatorId, participateeNum, shareType, callbackId);
    }

    /**
     * 函数说明：设定主画面视频
     *
     * @param serialNumber   会议流水号
     * @param participatorId 与会成员id
     * @param callback       回调函数
     * @return returnCode
     */
    public int setMainVideo(String serialNumber, String participatorId, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("setMainVideo", callback);
        // The operate type is fixed at "0"; the caller cannot choose it.
        return JNIsetMainVideo("0", serialNumber, participatorId, callbackId);
    }

    /**
     * 函数说明：查询会议列表
     *
     * @param callback 回调函数
     * @return returnCode
     */
    public int queryConfList(IJMCallback<List<Conference>, JMResult> callback) {
        // The response is parsed as Conference.ConferenceList and unwrapped, so the caller
        // receives the list itself; a null callback is tolerated on both paths.
        int callbackId = ResponseUtils.addCallbackHandler("queryConfList", Conference.ConferenceList.class, new IJMCallback<Conference.ConferenceList, JMResult>() {
            @Override
            public void onSuccess(Conference.ConferenceList data) {
                if (callback != null) {
                    // getConfList is handed on as returned, with no empty-list substitution,
                    // unlike queryIntercomList.
                    callback.onSuccess(data.getConfList());
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        return JNIqueryConfList(callbackId);
    }

    /**
     * 函数说明：查询对讲会议列表
     *
     * @param callback 回调函数
     * @return returnCode
     */
    public int queryIntercomConfList(IJMCallback<List<Conference>, JMResult> callback) {
        // Same unwrapping as queryConfList, but with its own label and native query.
        int callbackId = ResponseUtils.addCallbackHandler("queryIntercomConfList", Conference.ConferenceList.class, new IJMCallback<Conference.ConferenceList, JMResult>() {
            @Override
            public void onSuccess(Conference.ConferenceList data) {
                if (callback != null) {
                    callback.onSuccess(data.getConfList());
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        return JNIqueryIntercomConfList(callbackId);
    }

    /**
     * 函数说明：查询对讲会议列表
     *
     * @return returnCode
     */
    public int queryIntercomList(IJMCallback<Map<String, String>, JMResult> callback) {
        // The response is parsed as IntercomMapResult, and only its chat room id map reaches the
        // caller.
        int callbackId = ResponseUtils.addCallbackHandler("queryIntercomList", IntercomMapResult.class, new IJMCallback<IntercomMapResult, JMResult>() {
            @Override
            public void onSuccess(IntercomMapResult data) {
                if (callback != null) {
                    // A missing map becomes a new empty HashMap, so onSuccess never receives null;
                    // a response with no chatRoomIds yields an empty map.
                    callback.onSuccess(data.getChatRoomIds() != null ? data.getChatRoomIds() : new HashMap<String, String>());
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });

        // Calls JNIqueryIntercomConferenceList, not the JNIqueryIntercomConfList used by
        // queryIntercomConfList.
        return JNIqueryIntercomConferenceList(callbackId);
    }

    /**
     * 函数说明：查询会议详细信息
     *
     * @param userId       用户
     * @param serialNumber 会议流水号
     * @param callback     回调函数
     * @return returnCode
     */
    public int queryConference(String userId, String serialNumber, IJMCallback<Conference, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("queryConference", Conference.class, callback);
        // The Java signature takes userId first, but the native method takes serialNumber first,
        // so the arguments are swapped here.
        return JNIqueryConference(serialNumber, userId, callbackId);
    }

    /**
     * 函数说明：查询对讲会议详细信息
     *
     * @param chatRoomId 群组ID，带/resource时会被去除。
     * @return returnCode
     */
    public int queryIntercomConference(String chatRoomId, IJMCallback<Conference, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("queryIntercomConference", Conference.class, callback);
        // The id is reduced by getBareId before the query, as the method's own comment notes.
        return JNIqueryIntercomConference(JMToolkit.instance().getSystemManager().getBareId(chatRoomId), callbackId);
    }

    /**
     * 函数说明： 查询会议扩展信息
     *
     * @param userId       用户
     * @param serialNumber 会议流水号
     * @param callback     回调函数
     * @return returnCode
     */
    public int queryConfExtInfo(String userId, String serialNumber, IJMCallback<ConferenceExtInfo, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("queryConfExtInfo", ConferenceExtInfo.class, callback);
        // Same argument swap as queryConference: serialNumber goes first to the native side.
        return JNIqueryConfExt(serialNumber, userId, callbackId);
    }


    /**************************************************************************
     * Native APIs
     **************************************************************************/
    native int JNIcreateConference(String paramJson, int callbackId);

    /**
     * Like JNIcreateConference, each request native takes the ResponseUtils handler id as its last
     * argument and returns the int that the public method hands back unchanged.
     */
    native int JNIdeleteConference(String serialNumber, int callbackId);

    native int JNIaddParticipator(String serialNumber, String participatorId, String participatorName, String participatorCategoryId, String invitedServiceId, int callbackId);

    native int JNIhungupParticipator(String serialNumber, String participatorId, int callbackId);

    native int JNIdeleteParticipator(String paramJson, int callbackId);

    native int JNIupdateParticipator(String serialNumber, String participatorId, String participatorName, String participatorMobile, String participatorRole, String participatorFlag, String email, int callbackId);

    native int JNImodifyParticipatorRole(String serialNumber, String participatorId, String participatorCategoryId, String participatorRole, int callbackId);

    native int JNIcontrolConference(String serialNumber, String participator, String flag, int callbackId);

    native int JNIbindChatroom(String serialNumber, int callbackId);

    native int JNIstartConfRecord(String serialNumber, int callbackId);

    native int JNIstopConfRecord(String serialNumber, int callbackId);

    native int JNIcontrolVideo(String operateType, String serialNumber, String participatorId, String participateeNum, String shareType, int callbackId);

    native int JNIsetMainVideo(String operateType, String serialNumber, String participatorId, int callbackId);

    native int JNIqueryConfList(int callbackId);

    native int JNIqueryIntercomConfList(int callbackId);

    native int JNIqueryIntercomConferenceList(int callbackId);

    native int JNIqueryConference(String serialNumber, String userId, int callbackId);

    native int JNIqueryIntercomConference(String chatRoomId, int callbackId);

    native int JNIqueryConfExt(String serialNumber, String userId, int callbackId);

    /**
     * These listener setters take ids from CallbacksManager.registerCallback rather than
     * ResponseUtils, and only initialize calls them.
     */
    native int JNIsetConferenceStateEventListener(int callbackId);

    native int JNIsetConferenceUpdateEventListener(int callbackId);

    native int JNIsetConferenceMemberStateEventListener(int callbackId);

    native int JNIsetConferenceOverEventListener(int callbackId);

    native int JNIsetConferenceMemberVolumeEventListener(int callbackId);

    native int JNIsetIntercomConfUpdatedEventListener(int callbackId);

    public String getAutoAcceptConference() {
        // Returns the last value set, which may be null or empty.
        return mAutoAcceptSerialNumber;
    }

    /**
     * The field is always overwritten, but an event is posted only for a non-empty value, so
     * passing null or an empty string clears the state without any event.
     */
    public void setAutoAcceptConference(String serialNumber) {
        mAutoAcceptSerialNumber = serialNumber;
        if (!TextUtils.isEmpty(mAutoAcceptSerialNumber)) {
            JMToolkit.instance().postEvent(new AutoAcceptEvent(mAutoAcceptSerialNumber));
        }
    }

}
