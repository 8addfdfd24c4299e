/*
 * A fragment that hosts a floating audio panel over the chat screen. onCreate subscribes to
 * meeting events and forwards audio-mixing state changes to the RtcAudioView, onCreateView
 * inflates the layout and wires a handle button that shows or hides the panel, and onDestroy
 * detaches the observer. Callers pass audio lists through setAudioResource and stop playback
 * through stopAudio; both tolerate the view not existing yet.
 */
package com.meltara.zh.yst.rtc;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoMixState;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.rtc.view.RtcAudioView;

import java.util.List;

/**
 * 聊天界面上悬浮的AudioView
 */

public class RtcAudioFragment extends Fragment {

    /**
     * Null until onCreateView runs, so the event observer and both public methods check it before
     * use.
     */
    private RtcAudioView mAudioView;
    private ImageView mAudioHandleView;
    private View mAudioViewLayout;
    private Observation<IMeetingEvent> mMeetingObservation; // rtc meeting事件监听

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is made in onCreate, before any view exists, so events can arrive while
        // mAudioView is still null.
        mMeetingObservation = ZHOpenSDK.getManager(MeetingManager.class).observeMeeting(null);
        mMeetingObservation.setObserver(event -> {
            switch (event.type()) {
                case AUDIO_MIXING_STATE_CHANGED: {
                    // The cast relies on AUDIO_MIXING_STATE_CHANGED events carrying an
                    // IMeetingInfoMixState as their info.
                    IMeetingInfoMixState meetingState = (IMeetingInfoMixState) event.getEventInfo();
                    if (mAudioView != null) {
                        mAudioView.onAudioMixingStateChanged(meetingState.getState(), meetingState.getErrorCode());
                    }
                    break;
                }
                // Every other meeting event type is ignored by this fragment.
                default: {
                    break;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's layout_ attributes are not resolved
        // against a parent here.
        View view = inflater.inflate(R.layout.rtc_audio_fragment, null);
        mAudioHandleView = (ImageView) view.findViewById(R.id.video_audioview_handle);
        mAudioHandleView.setOnClickListener(mClickListener);
        mAudioView = (RtcAudioView) view.findViewById(R.id.video_audioview);
        mAudioViewLayout = view.findViewById(R.id.video_view_layout);
        return view;
    }

    // 设置需要播放的语音列表
    public void setAudioResource(List<StringPairBean> audios) {
        if (audios != null) {
            if (mAudioView == null) {
                // mAudioView尚未创建时，延迟500ms再设置
                ZHOpenSDK.getMainHandler().postDelayed(() -> {
                    if (mAudioView != null) {
                        mAudioView.setAudioFiles(audios);
                    }
                }, 500L);
            } else {
                mAudioView.setAudioFiles(audios);
            }
        }
    }

    // 停止audioView播放声音
    public void stopAudio() {
        if (mAudioView != null) {
            mAudioView.stopAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMeetingObservation != null) {
            // Clearing the observer before dropping the reference stops further events from
            // calling into a destroyed fragment.
            mMeetingObservation.setObserver(null);
            mMeetingObservation = null;
        }
    }

    // 控制语音面板的展开与收起
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.video_audioview_handle) {
                // isShown is false if this view or any ancestor is hidden. In that case a tap
                // makes the panel VISIBLE and sets the show icon; otherwise it sets the panel to
                // GONE and uses the hide icon.
                if (mAudioViewLayout.isShown()) {
                    mAudioViewLayout.setVisibility(View.GONE);
                    mAudioHandleView.setImageResource(R.drawable.p2p_video_audioview_hide);
                } else {
                    mAudioViewLayout.setVisibility(View.VISIBLE);
                    mAudioHandleView.setImageResource(R.drawable.p2p_video_audioview_show);
                }
                // One UI event is logged per tap, whichever way the panel toggled.
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.TTS_AUDIO_CLICK);
            }
        }
    };
}
