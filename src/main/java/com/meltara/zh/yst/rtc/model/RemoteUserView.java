/*
 * Holds the state of one remote meeting participant: user id (default "0"), mic and connection
 * state, the SurfaceView showing their video, the attender entity, the video display flags and the
 * leave time. toString prints only the id, mic state, both video flags and the leave time.
 */
package com.meltara.zh.yst.rtc.model;

import android.view.SurfaceView;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;

/**
 * 远端用户
 */
public class RemoteUserView {

    public int mode = 0;
    public String userId = "0";
    public int micState;
    public SurfaceView videoView;
    public IMeetingAttenderEntity attenderEntity;
    public boolean showingVideo;
    public boolean showingFullVideo;
    public long leaveTimeMillis;
    /** 0-based order in which the user joined; unnamed users are shown as "No.(index+1)". */
    public int index;
    public int connectionState;

    public RemoteUserView() {
    }

    /**
     * Video starts hidden; mode, micState, index and connectionState stay at their default 0.
     */
    public RemoteUserView(String userId, SurfaceView videoView) {
        this.userId = userId;
        this.videoView = videoView;
        showingVideo = false;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("user ").append(userId).append(" ,mMicState ").append(micState)
                .append(" ,mIsShowingVideo ").append(showingVideo)
                .append(" ,mIsShowingFullVideo ").append(showingFullVideo)
                .append(" ,mLeaveTimeMillis ").append(leaveTimeMillis);
        return builder.toString();
    }
}
