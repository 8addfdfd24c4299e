/*
 * Events delivered to the callback given to CallManager.initCallBack; six carry the
 * ICallSignalEntity involved, timeout and record events carry nothing, and onOtherDeviceHandle
 * carries only an isVideo flag.
 */
package com.meltara.zh.sdk.rtc.api;

import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;

public interface ISignalCallBack {
    void onCallOutAck(ICallSignalEntity callSignalEntity);

    void onCallTimeOut();

    void onCancel(ICallSignalEntity callSignalEntity);

    void onAccept(ICallSignalEntity callSignalEntity);

    void onReject(ICallSignalEntity callSignalEntity);

    void onChangeToVoice(ICallSignalEntity callSignalEntity);

    void onHangUp(ICallSignalEntity callSignalEntity);

    void onRecord();

    void onStopRecord();

    void onOtherDeviceHandle(boolean isVideo);
}
