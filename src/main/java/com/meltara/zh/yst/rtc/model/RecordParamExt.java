/*
 * Holds two int fields and one string as public fields, read and written directly.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class RecordParamExt {
    public int isLivingRecord;
    public int isAutoRecord;
    public String callendurl;
}
