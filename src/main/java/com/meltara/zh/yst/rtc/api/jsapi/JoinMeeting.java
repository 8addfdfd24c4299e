/*
 * A JS API handler that starts joining a multi-party meeting. It parses the JSON into
 * OuterJoinMeetingModel and requires a meetingId. It then builds a ZHRtcConfig for an Agora
 * channel with meeting control on and the logged-in user's id and name, applies optional
 * orientation and render settings, and passes the config to RecordApi.initRtc. Success is reported
 * with no data as soon as initRtc returns; nothing in this handler waits for the outcome of the
 * join.
 */
package com.meltara.zh.yst.rtc.api.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.FuncType;
import com.meltara.zh.yst.api.zhnative.BaseJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;

import app.account.SystemInterface;

import app.rtc.RecordApi;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * desc   : 进入会议
 */

public class JoinMeeting extends BaseJsApi {

    public JoinMeeting(String functionName) {
        super(functionName);
    }

    @Override
    public void handle(Activity activity, final String sysId, JSONObject jsonObject, SDKApi.OpenZHResult result) {
        if (jsonObject == null) {
            callbackError(result, "400", "参数异常params=null");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，JSONObject为空"));
            return;
        }

        OuterJoinMeetingModel model = GSON.fromJson(jsonObject.toString(), OuterJoinMeetingModel.class);
        if (model == null || TextUtils.isEmpty(model.getMeetingId())) {
            callbackError(result, "400", "参数异常meetingid=null");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，meetingId为空"));
            return;
        }

        // The uid is the numeric user id turned into a string by concatenation with "". The
        // roomKey may be null when the JSON omits it.
        ZHRtcConfig request = new ZHRtcConfig()
                .setMeetingId(model.getMeetingId())
                .setChannel(Channel.AGORA)
                .setFuncType(FuncType.FUNC_MUlTI_MEETING)
                .setUid("" + ZhServiceLocator.getService(SystemInterface.class).getUserId())
                .setRoomKey(model.getRoomKey())
                .setEnableMeetingControl(true)
                .setDisplayName(ZhServiceLocator.getService(SystemInterface.class).getLoginUserName());

        // settingConfig is optional. When present, both values are applied, each defaulting to 0
        // if its key is missing; when absent, the config keeps its own defaults.
        if (model.getSettingConfig() != null) {
            SettingConfig config = model.getSettingConfig();
            request.setSupportOrientation(config.getSupportOrientation());
            request.setRenderMode(config.getRenderMode());
        }

        // The activity is handed to initRtc together with the config; this handler does not touch
        // the activity itself.
        ZhServiceLocator.getService(RecordApi.class).initRtc(activity, request);

        callbackSuccess(result, null);
    }

    /**
     * Holds the shape of the incoming JSON. handle reads meetingId, roomKey and settingConfig from
     * it.
     */
    class OuterJoinMeetingModel implements Serializable {

        private String meetingId;
        private String openId;
        private String roomKey;
        private SettingConfig settingConfig;

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getRoomKey() {
            return roomKey;
        }

        public void setRoomKey(String roomKey) {
            this.roomKey = roomKey;
        }

        public SettingConfig getSettingConfig() {
            return settingConfig;
        }

        public void setSettingConfig(SettingConfig settingConfig) {
            this.settingConfig = settingConfig;
        }
    }

    /**
     * Both ints are copied straight into the request, with no range check here.
     */
    class SettingConfig implements Serializable {
        private int supportOrientation;
        private int renderMode;

        public int getSupportOrientation() {
            return supportOrientation;
        }

        public void setSupportOrientation(int supportOrientation) {
            this.supportOrientation = supportOrientation;
        }

        public int getRenderMode() {
            return renderMode;
        }

        public void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
        }
    }
}
