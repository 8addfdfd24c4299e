/*
 * Request body with the communication and channel ids for a record-file query; both start null.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class GetRecordFileRequestData {
	public String communicationId;
	public String channelId;//会议相关，业务方自定义
}
