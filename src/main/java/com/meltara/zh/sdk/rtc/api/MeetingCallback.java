/*
 * Funnels both ResultCallback outcomes into one onResult hook, using code 0 for success.
 */
package com.meltara.zh.sdk.rtc.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;

public abstract class MeetingCallback<T extends IMeetingInfoModel> implements ResultCallback<T> {
    @Override
    public void onFailed(int errorCode, String errorMsg) {
        onResult(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(T data) {
        onResult(0, data);
    }

    /**
     * Does nothing unless overridden; obj is the error message String on failure and the T model
     * on success.
     */
    protected void onResult(int errorCode, Object obj) {
    }
}
