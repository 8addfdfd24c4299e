/*
 * Gathers int constants for call and hang-up error codes in one class that has no behaviour.
 */
package com.jm.toolkit.manager.conference.entity;

public class ErrorCode {

    public static final int ERROR_HANPUP = 0;//对方主动挂断
    public static final int ERROR_OFFLINE = 1;
    public static final int ERROR_BUSY = 2;
    public static final int ERROR_NOT_EXIST = 3;
    public static final int ERROR_HANGUPED = 4;
    public static final int ERROR_OUTLINEBUSY = 5;
    /**
     * Values repeat across names. ERROR_TIMEOUT shares 0 with ERROR_HANPUP, and
     * ERROR_TIMEOUT_NO_VOICE, ERROR_AUDIO_ERROR, ERROR_SER_ERROR and ERROR_REPEAT reuse 1 to 4. A
     * switch therefore cannot list two names of one value as separate cases.
     */
    public static final int ERROR_TIMEOUT = 0;//呼叫超时
    public static final int ERROR_LACKOFTIME = 6;
    public static final int ERROR_LACKOFCITYTIME = 7;//市内额度不足
    public static final int ERROR_LACKOFINLANDYTIME = 8;
    public static final int ERROR_LACKOFINTERNATIONALTIME = 9;
    public static final int ERROR_TIMEOUT_NO_VOICE = 1;//1	电话挂机，1.铃声：无人接听  2.语音播报：由于网络信号问题，无法接听，请稍后再登录会议。
    public static final int ERROR_SER_ERROR = 3;//服务不可用，挂机原因也是schedule为2。
    public static final int ERROR_REPEAT = 4;//重复地址，挂机原因也是schedule为2。
    public static final int ERROR_AUDIO_ERROR = 2;//场景：通话5分钟或5分钟之上3G网络切换到WiFi。提示：由于网络切换，通话已结束，请重新登陆会议。
    public static final int ERROR_CANCEL_CALL = 10;//用户取消重呼
    public static final int ERROR_DEFAULT = -1;
    public static final int ERROR_OTHER = 11;

}
