/*
 * Registered through CallManager.setCallInListener; both methods hand over an ICallSignalEntity.
 */
package com.meltara.zh.sdk.rtc.api;

import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;

public interface INewCallListener {
    void onCallIn(ICallSignalEntity signalEntity);

    void onCallInAutoReject(ICallSignalEntity signalEntity);
}
