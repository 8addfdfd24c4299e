/*
 * Static helpers that pack media-channel options into JSON parameter strings, one for a SIP callee
 * and one for recording to external storage.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通道参数工具类
 */
public class JCMediaChannelUtils {
    /**
     * Returns null on JSON failure. An empty or null displayName or dtmfPassword is left out
     * rather than written empty. Unlike JCConferenceSipInviteInfo.buildSipParam, no
     * conference-mode key is added.
     */
    public static String buildSipParam(boolean sipUri, boolean route, String displayName, boolean mcu, boolean video, String dtmfPassword) {
        String param = null;
        try {
            JSONObject sipObj = new JSONObject();
            sipObj.put("MtcSgwDeliIsCalleeSipUriKey", sipUri);
            sipObj.put("MtcSgwDeliIsRoutedBySipUriKey", route);
            if (!TextUtils.isEmpty(displayName)) {
                sipObj.put("MtcSgwDeliCalleeDisplayNameKey", displayName);
            }
            sipObj.put("MtcSgwDeliIsMcuKey", mcu);
            sipObj.put("MtcSgwDeliIsVideoKey", video);
            if (!TextUtils.isEmpty(dtmfPassword)) {
                sipObj.put("MtcSgwDeliDtmfPwdKey", dtmfPassword);
            }
            param = sipObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Unlike buildSipParam, failure yields an empty string rather than null. The storage settings
     * go into a nested Storage object next to the video flag. Arguments are not checked, and
     * org.json drops any key whose value is null.
     */
    public static String buildQiniuRecordParam(boolean video, String qnBucketName, String qnSecretKey, String qnAccessKey, String qnFileKey) {
        String param = "";
        try {
            JSONObject sipObj = new JSONObject();
            sipObj.put("MtcConfIsVideoKey", video);
            JSONObject storageObj = new JSONObject();
            storageObj.put("Protocol", "qiniu");
            storageObj.put("BucketName", qnBucketName);
            storageObj.put("SecretKey", qnSecretKey);
            storageObj.put("AccessKey", qnAccessKey);
            storageObj.put("FileKey", qnFileKey);
            sipObj.put("Storage", storageObj);
            param = sipObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }
}
