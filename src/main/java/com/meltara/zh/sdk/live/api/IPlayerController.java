/*
 * Callbacks through which a player reports state, length, buffering and errors to its controller
 * and toggles seeking, visibility and enabling; both constants are negative length sentinels.
 */
package com.meltara.zh.sdk.live.api;

public interface IPlayerController {
    byte TOTAL_TIME_UNKNOWN = -2;
    byte TOTAL_TIME_ENDLESS = -1;

    void onPlaying();

    void onStop();

    void setBuffering(boolean buffering);

    void onCompletion();

    void updateTotalTime(long max);

    void updateBufferProgress(int progress);

    void setCanSeek(boolean canSeek);

    void setShow(boolean shown);

    void onError(String msg, int code);

    void setEnable(boolean b);
}
