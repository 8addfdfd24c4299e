/*
 * Mute state is handled in two ways: a local get and set return Result, while syncing the state
 * reports through a callback.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * 通知信息相关
 */
public interface NotifyService {

    Result<Boolean> getPCOnlineMuteState();

    void syncMuteState(boolean state, ResultCallback<Void> callback);

    Result<Void> setLocalMuteState(boolean state);
}
