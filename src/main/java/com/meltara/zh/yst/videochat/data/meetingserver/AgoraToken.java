/*
 * Holds meeting-server credentials and decodes meetingFuncBit as a string of position flags, where
 * a "1" at a position turns that feature on.
 */
package com.meltara.zh.yst.videochat.data.meetingserver;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class AgoraToken {

    public String token;
    public String appid;
    public String meetingFuncBit;
    public String recordHttpKey;

    //强制升级 1不强制 2强制
    public int forceUpdate;
    public String updateTip = "";

    /**
     * Any forceUpdate value other than 1 or 2 makes both update checks return false.
     */
    public boolean isForceUpdate() {
        return forceUpdate == 2;
    }

    public boolean isNormalUpdate() {
        return forceUpdate == 1;
    }

    /**
     * Checks the first character; a null or empty string gives false, so "011" gives false here.
     */
    public boolean isEnableToken() {
        return meetingFuncBit != null && meetingFuncBit.length() >= 1 &&
                "1".equals(meetingFuncBit.substring(0, 1));
    }

    /**
     * Checks the second character, so "011" gives true.
     */
    public boolean isEncryptStream() {
        return meetingFuncBit != null && meetingFuncBit.length() >= 2 &&
                "1".equals(meetingFuncBit.substring(1, 2));
    }

    /**
     * Checks the third character; a string shorter than three gives false.
     */
    public boolean isRecordFuncEnable() {
        return meetingFuncBit != null && meetingFuncBit.length() >= 3 &&
                "1".equals(meetingFuncBit.substring(2, 3));
    }
}
