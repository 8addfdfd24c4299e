/*
 * Result codes for record requests: -1 is the initial value, 0 is success, and 999 through 2000
 * are failures.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class ResponseConstData {
    public static final int ResponseCode_Init = -1;//初始值

    public static final int ResponseSucceed = 0;//请求成功

    /**
     * Failure values are not contiguous (999, 1000–1003, 2000), so compare with these constants
     * rather than with a range.
     */
    public static final int ResponseFailed_SystemError = 999;//系统错误
    public static final int ResponseFailed_NeedLogin = 1000;//未登录、或者token异常
    public static final int ResponseFailed_NoResource = 1001;//分配不到录制资源
    public static final int ResponseFailed_ParamsError = 1002;//参数异常
    public static final int ResponseFailed_ServerNoAuth = 1003;//服务端权限错误
    public static final int ResponseFailed_ForceUpdate = 2000;//强制更新

}
