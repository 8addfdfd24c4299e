package com.meltara.zh.yst.videochat.receiver;

/**
 * 通话状态监听
 */
public interface CallStateListener {

    /**
     * 电话状态回调
     *
     * @param state 状态值： 0=挂断，1=响铃，2=通话
     */
    void onCallState(int state);
}
