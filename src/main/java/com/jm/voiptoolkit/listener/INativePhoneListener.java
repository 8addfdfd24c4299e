package com.jm.voiptoolkit.listener;

/**
 * Calls are identified by int handles, not SipPhoneCall objects. Registration uses an account id
 * instead.
 */
public interface INativePhoneListener {
    /**
     * 来电响铃
     */
    void onIncomingCall(int call);
    /**
     * 来电响铃，带扩展信息
     *
     * @param extValue
     */
    void onIncomingCallWithExt(int call, String extValue);

    /**
     * 通话拨打出去
     */
    void onCallOut(int call);

    /**
     * 被叫端振铃
     */
    void onCalleeRinging(int call);

    /**
     * 接通
     */
    void onCallConnected(int call);

    /**
     * The Ext variants pass the raw extension value along with the call handle.
     */
    void onCallConnectedWithExt(int call, String extValue);

    /**
     * 被叫端拒绝
     */
    void onCalleeRejected(int call);

    void onCalleeTemporarilyUnavailable(int call);

    void onCallerRequestTerminated(int call);

    /**
     * Extension value form of onCallerRequestTerminated.
     */
    void onCallerRequestTerminatedExt(int call, String extValue);

    void onCallerRequestTimeout(int call);

    /**
     * 通话保持
     */
    void onHolding(int call);

    /**
     * 通话挂断
     */
    void onHangup(int call);

    /**
     * Carries a result code, unlike onHangup, which reports only the handle.
     */
    void onCallDisconnect(int call, int code);

    /**
     * 挂断通话失败
     */
    void onHangupFail(int call, int code);

    /**
     * 接听失败
     */
    void onAnswerFail(int call, int code);

    /**
     * 通话结束
     */
    void onCallEnd(int call);

    /**
     * 远端视频流
     */
    void onRemoteVideo(int call, int r, int g, int b, int a);


    /**
     * 远端的辅流视频，用于共享
     * @param r
     * @param g
     * @param b
     * @param a
     */
    void onRemoteSlides(int call, int r, int g, int b, int a);

    /**
     * 视频发送失败
     *
     * @param status 失败原因
     */
    void onVideoSendFail(int call, int status);

    /**
     * 网络异常
     *
     * @param streamType 流类型
     */
    void onNetworkError(int streamType);

    /**
     * 注册状态发生改变
     */
    void onRegStateChanged(int accId, int code);
}
