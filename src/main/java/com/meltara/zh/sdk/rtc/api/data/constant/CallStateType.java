/*
 * Lists the states of an RTC call, each with a numeric code and an end-state flag. Codes are
 * grouped by hundreds: 1xx for outgoing calls, 2xx for incoming calls and 3xx for the connection.
 * typeOfValue turns a stored code back into a constant, so each code must stay unique and match
 * its case in the switch.
 */
package com.meltara.zh.sdk.rtc.api.data.constant;

//rtc 通话过程
public enum CallStateType {
    Init(0, false),

    //Call out
    CallOut(101, false), //单人通话过程中
    CallOut_CANCEL(102, true),   //取消单人通话
    CallOut_BeRejected(103, true),     //被对方拒接
    CallOut_TimeOut(104, true),     //拨打后超时未接听

    //Call in
    CallIn(201, false), //单人通话过程中
    CallIn_Be_Canceled(202, true),     //对方取消单人通话
    CallIn_Reject(203, true),     //拒接
    CallIn_AutoReject(204, true),     //接听时，自动拒接
    CallIn_RejectAndMsg(205, true),     //拒接户并发短信
    CallIn_TimeOut(206, true),     //来电后超时挂断
    CallIn_Other_Device_Accept(207, true),    //其他设备接听
    CallIn_Other_Device_Reject(208, true),    //其他设备拒绝

    //Connect 建立连接
    CallConnect_Accept(301, false),
    CallConnect_Error(302, true),
    CallConnect_Joined(303, false),
    CallConnect_Hangup(304, true);

    private final int value;
    /**
     * True for states that finish a call, such as cancel, reject, timeout, error and hangup; false
     * for Init, CallOut, CallIn, CallConnect_Accept and CallConnect_Joined.
     */
    private final boolean isEndState;

    CallStateType(int value, boolean isEndState) {
        this.value = value;
        this.isEndState = isEndState;
    }

    public final int getValue() {
        return value;
    }

    public final boolean getIsEndState() {
        return isEndState;
    }

    /**
     * Unknown codes fall back to Init, so 305 and 0 both give Init, while 203 gives CallIn_Reject.
     * A new constant needs its own case here, or converting its code back yields Init.
     */
    public static CallStateType typeOfValue(int type) {
        switch (type) {
            case 101:
                return CallOut;
            case 102:
                return CallOut_CANCEL;
            case 103:
                return CallOut_BeRejected;
            case 104:
                return CallOut_TimeOut;
            case 201:
                return CallIn;
            case 202:
                return CallIn_Be_Canceled;
            case 203:
                return CallIn_Reject;
            case 204:
                return CallIn_AutoReject;
            case 205:
                return CallIn_RejectAndMsg;
            case 206:
                return CallIn_TimeOut;
            case 207:
                return CallIn_Other_Device_Accept;
            case 208:
                return CallIn_Other_Device_Reject;
            case 301:
                return CallConnect_Accept;
            case 302:
                return CallConnect_Error;
            case 303:
                return CallConnect_Joined;
            case 304:
                return CallConnect_Hangup;
            default:
                return Init;
        }
    }
}
