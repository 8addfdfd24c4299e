/*
 * Code and msg of a stop-record response; code starts at 0, the value of ResponseSucceed.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class StopRecordResponseData {

    public int code;
    public String msg;
}
