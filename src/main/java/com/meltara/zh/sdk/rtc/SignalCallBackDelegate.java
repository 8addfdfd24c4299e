/*
 * Passes each ISignalCallBack method, with its argument, straight to the callback given at
 * construction, so this class can stand wherever an ISignalCallBack is expected. The wrapped
 * callback must be non-null, since every method calls it directly with no check.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.rtc.api.ISignalCallBack;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;

/**
 * 将所有信令回调转发给被包装的回调
 */
public class SignalCallBackDelegate implements ISignalCallBack {

    /**
     * Set once in the constructor and not reassigned afterwards.
     */
    private ISignalCallBack delegate;

    public SignalCallBackDelegate(ISignalCallBack outerCallBack) {
        this.delegate = outerCallBack;
    }

    @Override
    public void onAccept(ICallSignalEntity entity) {
        delegate.onAccept(entity);

    }

    @Override
    public void onOtherDeviceHandle(boolean isSelf) {
        // The isSelf flag is forwarded exactly as received.
        delegate.onOtherDeviceHandle(isSelf);
    }

    @Override
    public void onReject(ICallSignalEntity entity) {
        delegate.onReject(entity);
    }

    @Override
    public void onCallOutAck(ICallSignalEntity entity) {
        delegate.onCallOutAck(entity);
    }

    @Override
    public void onHangUp(ICallSignalEntity entity) {
        delegate.onHangUp(entity);
    }

    @Override
    public void onCancel(ICallSignalEntity entity) {
        delegate.onCancel(entity);
    }

    @Override
    public void onChangeToVoice(ICallSignalEntity entity) {
        delegate.onChangeToVoice(entity);
    }

    @Override
    public void onCallTimeOut() {
        // Like onRecord and onStopRecord, this carries no entity and simply forwards the call.
        delegate.onCallTimeOut();
    }

    @Override
    public void onRecord() {
        delegate.onRecord();

    }

    @Override
    public void onStopRecord() {
        delegate.onStopRecord();
    }



}
