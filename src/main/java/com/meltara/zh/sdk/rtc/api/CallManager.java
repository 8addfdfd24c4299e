/*
 * Declares the call-signalling API: createCallSignalEntity supplies the entity that call and
 * notifyJoinMeeting take, while several actions report completion through a ResultCallback<Void>.
 * cancel, accept, reject, hangUp, inviteAck, record and stopRecord take no entity, so which call
 * they act on is left to the implementation. Events come back through the ISignalCallBack given to
 * initCallBack and the listeners for incoming calls, other-device joins and command logs.
 */
package com.meltara.zh.sdk.rtc.api;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.rtc.api.model.AcceptType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.MultiCallParams;

public interface CallManager {

    Result<ICallSignalEntity> createCallSignalEntity();

    //呼出
    void call(ICallSignalEntity callSignalEntity, ResultCallback<ICallSignalEntity> callback);

    // 取消呼出
    void cancel(ResultCallback<Void> callback);

    // 转为语音
    void changeToVoice(ResultCallback<Void> callback);

    //多方通话
    void multiCall(MultiCallParams multiCall);

    void notifyJoinMeeting(ICallSignalEntity callSignalEntity);

    void accept(AcceptType call2Audio, ResultCallback<Void> callback);

    void reject(ResultCallback<Void> callback);

    void hangUp(ResultCallback<Void> callback);

    void inviteAck(ResultCallback<Void> callback);

    void record(ResultCallback<Void> callback);

    void stopRecord(ResultCallback<Void> callback);

    void initCallBack(ISignalCallBack callBack);

    void setCallInListener(INewCallListener listener);

    void setMultiDeviceJoinedListener(IMultiDeviceJoinedListener listener);

    void setLogListener(IP2pCmdLogListener logListener);
}
