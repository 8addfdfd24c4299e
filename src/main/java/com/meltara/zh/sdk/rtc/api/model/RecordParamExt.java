/*
 * Target type that RecordParam.getRecordParamExt parses its ext JSON into.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@GetCheck
@Keep
public class RecordParamExt {
    public int isLivingRecord;
    public String callendurl;
    public int isAutoRecord;
}
