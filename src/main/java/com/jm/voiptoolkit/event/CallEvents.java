/*
 * Wraps call-state changes as event objects that each carry the SipPhoneCall they concern through
 * the shared CallBaseEvent base. The connected and incoming events also carry an extension
 * key/value pair. The key classifies the call as a meeting ("meet") or a call with a call id
 * ("cid"). The value is parsed for a conference serial number. The disconnect event adds a
 * CallState, an int code and a string param, and the answer-failure event adds an error code.
 */
package com.jm.voiptoolkit.event;

import android.text.TextUtils;

import com.jm.voiptoolkit.entity.CallState;
import com.jm.voiptoolkit.entity.SipPhoneCall;

/**
 * Desc:    通话事件
 */

public class CallEvents {

    /********************************************** 通话状态变化事件 *********************************************/
    /**
     * 通话连接
     */
    public static class CallConnectedEvent extends CallBaseEvent {

        /**
         * Null until setExtInfo is called; the classifiers then return false because they call
         * equals on the literal.
         */
        private String mExtKey;//扩展信息key
        private String mExtValue;// 扩展信息值

        public CallConnectedEvent(SipPhoneCall call) {
            super(call);
        }

        /**
         * Key and value are always replaced together, so a pair from an earlier call never mixes
         * with a new one.
         */
        public void setExtInfo(String extKey, String extValue) {
            this.mExtKey = extKey;
            this.mExtValue = extValue;
        }

        public String getExtKey() {
            return mExtKey;
        }

        public String getExtValue() {
            return mExtValue;
        }

        public boolean isMeetingCall() {
            return "meet".equals(mExtKey);
        }

        public boolean isCallWithCallId() {
            return "cid".equals(mExtKey);
        }


        /**
         * Takes the part after the first '~' of the extension value, or the whole value if there
         * is no '~'. For example, "abc~123" gives separator index 3 and returns "123", and "a~b~c"
         * returns "b~c".
         */
        public String getConfSerialNumber() {
            String serialNumber;
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // call.
            if (!TextUtils.isEmpty(mExtValue)) {
                int separatorIndex = mExtValue.indexOf('~');
                if (separatorIndex == -1) {
                    serialNumber = mExtValue;
                } else {
                    serialNumber = mExtValue.substring(separatorIndex + 1);
                }
            } else {
                // Returns "" rather than null when no call is attached.
                serialNumber = (getCall() != null ? getCall().getConfSerialNumber() : "");
            }
            return serialNumber;
        }
    }

    public static class IncomingCallEvent extends CallBaseEvent {
        private String mExtKey; // 扩展信息key
        private String mExtValue; // 扩展信息value
        private String mCallNumber;//对端号码

        public IncomingCallEvent(SipPhoneCall call) {
            super(call);
        }

        public IncomingCallEvent(SipPhoneCall call, String callNumber) {
            super(call);
            setCallNumber(callNumber);
        }

        /**
         * The only constructor that sets the extension info; the other two leave key and value
         * null.
         */
        public IncomingCallEvent(SipPhoneCall call, String callNumber, String extKey, String extValue) {
            super(call);
            setCallNumber(callNumber);
            setExtInfo(extKey, extValue);
        }

        public void setExtInfo(String extKey, String extValue) {
            this.mExtKey = extKey;
            this.mExtValue = extValue;
        }

        public String getExtKey() {
            return mExtKey;
        }

        public String getExtValue() {
            return mExtValue;
        }

        public String getCallNumber() {
            return mCallNumber;
        }

        public void setCallNumber(String callNumber) {
            this.mCallNumber = callNumber;
        }

        /**
         * Same split as in the connected event, but with no empty check or call fallback, so the
         * extension value must be set before this is called. For example, "x~42" returns "42".
         */
        public String getConfSerialNumber() {
            String serialNumber;
            int separatorIndex = mExtValue.indexOf('~');
            if (separatorIndex == -1) {
                serialNumber = mExtValue;
            } else {
                serialNumber = mExtValue.substring(separatorIndex + 1);
            }
            return serialNumber;
        }

        public boolean isMeetingCall() {
            return "meet".equals(mExtKey);
        }

        public boolean isCallWithCallId() {
            return "cid".equals(mExtKey);
        }

    }

    public static class CallingOutEvent extends CallBaseEvent {
        public CallingOutEvent(SipPhoneCall call) {
            super(call);
        }
    }

    public static class CalleeRingingEvent extends CallBaseEvent {
        public CalleeRingingEvent(SipPhoneCall call) {
            super(call);
        }
    }

    /**
     * The two-argument constructor leaves the code at 0 and the param null, so callers cannot tell
     * an unset code from a real 0.
     */
    public static class CallDisconnectedEvent extends CallBaseEvent {
        private CallState mCallState;
        private int mCode;
        private String mParam;

        public CallDisconnectedEvent(SipPhoneCall call, CallState callState) {
            super(call);
            this.mCallState = callState;
        }

        public CallDisconnectedEvent(SipPhoneCall call, CallState callState, int code, String param) {
            super(call);
            this.mCallState = callState;
            this.mCode = code;
            this.mParam = param;
        }

        public int getCode() {
            return mCode;
        }

        public void setCode(int code) {
            this.mCode = code;
        }

        public String getParam() {
            return mParam;
        }

        public void setParam(String param) {
            this.mParam = param;
        }

        public CallState getCallState() {
            return mCallState;
        }

        public void setCallState(CallState callState) {
            this.mCallState = callState;
        }
    }

    public static class HoldingEvent extends CallBaseEvent {
        public HoldingEvent(SipPhoneCall call) {
            super(call);
        }
    }

    public static class HangupEvent extends CallBaseEvent {
        public HangupEvent(SipPhoneCall call) {
            super(call);
        }
    }

    public static class HangupFailEvent extends CallBaseEvent {
        public HangupFailEvent(SipPhoneCall call) {
            super(call);
        }
    }

    public static class AnswerFailEvent extends CallBaseEvent {
        /**
         * Fixed by the constructor, but still mutable through setCode.
         */
        private int mCode; // 出错代码

        public AnswerFailEvent(SipPhoneCall call, int code) {
            super(call);
            this.mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        public void setCode(int code) {
            this.mCode = code;
        }
    }


    /**
     * 通话事件基类
     */
    public static class CallBaseEvent {
        /**
         * Can be null; only the connected event's serial-number fallback checks for that.
         */
        private SipPhoneCall mCall;

        public CallBaseEvent(SipPhoneCall call) {
            this.mCall = call;
        }

        public SipPhoneCall getCall() {
            return mCall;
        }

        public void setCall(SipPhoneCall call) {
            this.mCall = call;
        }
    }
}
