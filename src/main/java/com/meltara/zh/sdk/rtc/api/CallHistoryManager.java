/*
 * Declares the call-history API: a record is filled through the ICallHistorySetter from
 * getCallHistorySetter, inserted to obtain a long id, and that id is then used to update end and
 * join times, last state, display name and read flags, or to delete the record. Listing comes in
 * both a ResultCallback form and a synchronous Result form, and observeNewCallHistory returns an
 * Observation of ICallHistoryInfo.
 */
package com.meltara.zh.sdk.rtc.api;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistorySetter;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;

import java.util.List;

public interface CallHistoryManager {
    void setUserId(long userId);

    ICallHistorySetter getCallHistorySetter();

    Observation<ICallHistoryInfo> observeNewCallHistory();

    long insertCallHistory(ICallHistorySetter historySetter);

    boolean deleteCallHistoryById(long id);

    boolean updateEndTime(long id);

    boolean updateJoinTime(long id);

    boolean updateLastState(long id, CallStateType callStateType);

    boolean setUiShowName(long id, String name);

    boolean setReadedAll();

    boolean setUnReaded(long id, boolean unReaded);

    void getAllCallHistory(ResultCallback<List<ICallHistoryInfo>> result);

    Result<List<ICallHistoryInfo>> getAllCallHistory();

    Result<ICallHistoryInfo> getCallHistoryById(long id);
}
