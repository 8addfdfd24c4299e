/*
 * Gathers the options for inviting a callee into a conference over SIP and turns them into a JSON
 * parameter string.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议邀请到sip拨打的必要信息
 */
public class JCConferenceSipInviteInfo {
    /**
     * 用户名或手机号码
     */
    public String userId;
    /**
     * 是否是sip地址
     */
    public boolean sipUri;
    /**
     * 是否经由sip核心网
     */
    public boolean route;
    /**
     * 核心网地址如10.0.0.44:5080
     */
    public String coreNetwork;
    /**
     * 被邀请者的显示名称
     */
    public String displayName;
    /**
     * 是否通过mcu连接
     */
    public boolean mcu;
    /**
     * 是否通过视频呼叫
     */
    public boolean video;
    /**
     * DTMF口令
     */
    public String dtmfPassowrd;
    /**
     * 主叫显示号码
     */
    public String callerNum;

    /**
     * Returns null if building the JSON fails. The conference-mode key is always true. displayName
     * and dtmfPassowrd are added only when non-empty. userId, coreNetwork and callerNum are not
     * included. Apart from the conference-mode key, it writes the same keys as
     * JCMediaChannelUtils.buildSipParam.
     */
    public String buildSipParam() {
        String param = null;
        try {
            JSONObject sipObj = new JSONObject();
            sipObj.put("MtcSgwDeliIsCalleeSipUriKey", sipUri);
            sipObj.put("MtcSgwDeliIsRoutedBySipUriKey", route);
            sipObj.put("MtcSgwDeliConf2ModeKey", true);
            if (!TextUtils.isEmpty(displayName)) {
                sipObj.put("MtcSgwDeliCalleeDisplayNameKey", displayName);
            }
            sipObj.put("MtcSgwDeliIsMcuKey", mcu);
            sipObj.put("MtcSgwDeliIsVideoKey", video);
            if (!TextUtils.isEmpty(dtmfPassowrd)) {
                sipObj.put("MtcSgwDeliDtmfPwdKey", dtmfPassowrd);
            }
            param = sipObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }
}
