/*
 * Declares the callbacks the meeting call screen implements, on top of CallEvents2's call events.
 * They cover changes to the remote member list and to single members (by object or by position),
 * member count and title, full-screen video and screen-share display, and local mic, speaker,
 * camera and network state. They also cover forced mute, meeting time, recording display and
 * toasts.
 */
package com.meltara.zh.yst.rtc.meeting;

import com.meltara.zh.yst.rtc.model.RemoteUserView;
import com.meltara.zh.yst.videochat.base.CallEvents2;

import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingViewContract {
    public interface MeetingCallView  extends CallEvents2.CallEventListener {


        //此方法主要处理会议成员发生变化时处理方法。如果有新的人加入，则加载新的人视频边框。
        void onOtherUsersDataChanged(CopyOnWriteArrayList<RemoteUserView> users);

        //此方法主要处理已经呈现的视频边框中个人基本信息及状态。如含有呈现人员的麦克风状态，头像是否显示，视频是否存在及其相应工具试图的更新处理
        void onOtherSingleUserDataChanged(RemoteUserView user);

        void updateCount(int size);

        /**
         *
         * @param view 当前正在呈现大窗口的人
         */
        void showFullScreenVideoDetails(RemoteUserView view);
        void onOtherSingleUserDataChanged(int position, RemoteUserView user);
        void onOthersMicStateChanged(int position, RemoteUserView user);
        void showScreenShare(RemoteUserView remoteUserView);
        void showOrHideActionViews(boolean show);

        void onUserLeave(RemoteUserView remoteUserView);
        void onJoinedMeetingSuccess(RemoteUserView remoteUserView);

        //音频状态
        void onMicStateChange(boolean isOpenMic);
        void onSpeakerStateChange(boolean openSpeaker);

        void onLocalVideoWindowChanged(RemoteUserView remoteUserView);

        void updateMeetingTime(String meetingTime, String timer);

        void refreshTitle(String title);

        void onLocalUserMicChanged(int mode);

        void onForceMuteAudio(boolean isForce,boolean isMute);
        void setAlongDialog(boolean isOnDialog);
        void onNetworkChanged(boolean networkQuality);
        void onCloseOrOpenCamera(boolean isCloseCamera);

        void onCameraChange(boolean isFrontCamera);

        void showFullScreenVideo(RemoteUserView currentFullScreenUser);

        void showMeetingRecord();

        void updateScreenShareDetail(RemoteUserView remoteUserView);
        //显示toast
        void showToast(String toastContent);
    }
}
