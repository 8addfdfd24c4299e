/*
 * Fluent setter contract for a peer-to-peer call request. Each setter returns IP2pCallParams, so
 * the peer id, video flag, sysId, record parameters and dialog flag can be chained.
 */
package com.meltara.zh.sdk.rtc.api.data.p2pcall;

public interface IP2pCallParams {

    /**
     * set TargetZhaohuOpenId
     */
    IP2pCallParams setPeerZhaohuOpenId(String openId);

    /**
     * 设置是否视频呼出
     */
    IP2pCallParams setVideoCallout(boolean isVideoCallout);

    /**
     * 设置sysId
     */
    IP2pCallParams setSysId(String sysId);

    /**
     * 设置录制参数
     */
    IP2pCallParams setRecordParam(String recordParam);

    /**
     * sdk是否弹出提示框
     */
    IP2pCallParams setSdkShowAlertDialog(boolean showAlertDialog);

}
