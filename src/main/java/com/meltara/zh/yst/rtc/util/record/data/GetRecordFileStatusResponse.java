/*
 * Record-status response whose isRecording reads the nested data's status through JsonAspect's
 * around advice. The static initializer builds one join point that describes that field read. Each
 * call packs this response, its data and that join point into a StatusGetAroundClosure, whose run
 * proceeds to readStatus. The advice's result is unboxed and compared with Status_recording.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 查询是否正在录制响应码
 */

@Keep
@GetCheck
public class GetRecordFileStatusResponse {
    // join point describing the read of GetRecordFileStatusResponseData.status
    private static JoinPoint.StaticPart statusGetPart;

    /**
     * Package-private and may be null; isRecording then returns false without reaching the aspect.
     */
    GetRecordFileStatusResponseData data;

    public int code;
    public String msg;
    public static final int Status_recording = 0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetRecordFileStatusResponse.java", GetRecordFileStatusResponse.class);
        statusGetPart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "status",
                "com.meltara.zh.yst.rtc.util.record.data.GetRecordFileStatusResponseData", "int"), 29);
    }

    /**
     * Proceed target of StatusGetAroundClosure: a plain read of data.status, which needs a
     * non-null data, as isRecording ensures.
     */
    static final int readStatus(GetRecordFileStatusResponse response, GetRecordFileStatusResponseData data,
            JoinPoint point) {
        return data.status;
    }

    public boolean isRecording() {
        if (data != null) {
            GetRecordFileStatusResponseData statusData = data;
            JoinPoint point = Factory.makeJP(statusGetPart, this, statusData);
            JsonAspect aspect = JsonAspect.aspectOf();
            // The order must match the casts in StatusGetAroundClosure.run: response, data, join
            // point.
            Object[] state = {this, statusData, point};
            // the field read goes through JsonAspect's around advice
            return Conversions.intValue(aspect.aroundGetValue(
                    new StatusGetAroundClosure(state).linkClosureAndJoinPoint(4112))) == Status_recording;
        }
        return false;
    }
}
