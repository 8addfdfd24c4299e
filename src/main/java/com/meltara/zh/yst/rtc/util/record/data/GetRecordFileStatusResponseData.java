/*
 * Nested data of a record-status response; status starts at 0, equal to Status_recording.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class GetRecordFileStatusResponseData {
    public int status;
}
