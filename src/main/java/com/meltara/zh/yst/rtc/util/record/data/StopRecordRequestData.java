/*
 * Stop-record request body with only a channel id, which starts empty rather than null.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class StopRecordRequestData {

    public String channelId="";//会议唯一标识，业务方自定义
}
