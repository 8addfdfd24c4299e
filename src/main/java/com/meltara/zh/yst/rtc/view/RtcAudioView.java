/*
 * Audio panel that steps through a list of string pairs: each first value is the source handed to
 * MeetingManager.audioControler, and each second value is the text shown. It is its own
 * AudioViewListener, so button taps arrive in the click callbacks. hasCurrentAudioStarted decides
 * between START and RESUME on play. Loading an item with a non-empty source sends STOP and clears
 * that flag. onAudioMixingStateChanged maps mixing state codes to the play indicator, logs and
 * error toasts.
 */
package com.meltara.zh.yst.rtc.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.model.RtcAudioType;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.uitools.widget.ZHAudioView;

import java.util.ArrayList;
import java.util.List;

public class RtcAudioView extends ZHAudioView implements ZHAudioView.AudioViewListener {
    private int currentAudioPos = 0;
    private List<StringPairBean> mAudioFiles = new ArrayList<>();
    /**
     * Reset to false whenever an item with a non-empty source is loaded, so the first play tap on
     * that item sends START.
     */
    private boolean hasCurrentAudioStarted = false;

    public RtcAudioView(@NonNull Context context) {
        this(context, null);
    }

    public RtcAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAudioListener(this);
    }

    /**
     * Null is ignored and keeps the old list. If the new list ends before currentAudioPos, the
     * position goes back to the first item.
     */
    public void setAudioFiles(List<StringPairBean> audioFiles) {
        if (audioFiles != null) {
            mAudioFiles.clear();
            mAudioFiles.addAll(audioFiles);
            // Example: at position 4, a new list of 3 items resets the position to 0; with an
            // empty list the position stays 0 and nothing is shown.
            if (currentAudioPos >= mAudioFiles.size()) {
                currentAudioPos = 0;
            }
            setAudioViewData(false);
        }
    }

    /**
     * Returns the internal list itself; changes made through it skip the position reset in
     * setAudioFiles.
     */
    public List<StringPairBean> getAudioFiles() {
        return mAudioFiles;
    }

    /**
     * PAUSE leaves hasCurrentAudioStarted as it is, so after an item has started, the next play
     * tap sends RESUME.
     */
    public void stopAudio() {
        ZHOpenSDK.getManager(MeetingManager.class).audioControler("", RtcAudioType.PAUSE);
        setIsPlaying(false);
    }

    @Override
    public void playViewClick(boolean isPlaying) {
        RtcLogUtil.logUiEvent(1, RtcExtraLogParam.TTS_AUDIO_PAUSE);
        // isPlaying is the state before the tap: if playing, it pauses; otherwise the current item
        // starts or resumes. The list must not be empty, or get throws IndexOutOfBoundsException.
        if (isPlaying) {
            ZHOpenSDK.getManager(MeetingManager.class).audioControler("", RtcAudioType.PAUSE);
        } else {
            ZHOpenSDK.getManager(MeetingManager.class).audioControler(
                    mAudioFiles.get(currentAudioPos).getFirst(), hasCurrentAudioStarted ? RtcAudioType.RESUME : RtcAudioType.START
            );
            hasCurrentAudioStarted = true;
        }
    }

    @Override
    public void replayViewClick(View view) {
        RtcLogUtil.logUiEvent(1, RtcExtraLogParam.TTS_AUDIO_REPLAY);
        // Sends START whatever hasCurrentAudioStarted holds, and leaves the flag unchanged.
        ZHOpenSDK.getManager(MeetingManager.class).audioControler(mAudioFiles.get(currentAudioPos).getFirst(), RtcAudioType.START);
    }

    @Override
    public void frontViewClick(View view) {
        RtcLogUtil.logUiEvent(1, RtcExtraLogParam.TTS_AUDIO_FRONT);
        if (currentAudioPos == 0) {
            ZHToast.create(mContext).setText(R.string.toast_first_audio).show();
        } else {
            currentAudioPos--;
            setAudioViewData(false);
        }
    }

    @Override
    public void nextViewClick(View view) {
        RtcLogUtil.logUiEvent(1, RtcExtraLogParam.TTS_AUDIO_NEXT);
        // Example: with 3 items, a tap at position 2 only shows a toast; at position 1 it moves to
        // 2 and loads that item.
        if (currentAudioPos == mAudioFiles.size() - 1) {
            ZHToast.create(mContext).setText(R.string.toast_last_audio).show();
        } else {
            currentAudioPos++;
            setAudioViewData(false);
        }

    }

    private void setAudioViewData(boolean isLocal) {
        if (mAudioFiles.size() > currentAudioPos) {
            StringPairBean audio = mAudioFiles.get(currentAudioPos);
            setContent(audio.getSecond());
            setAudioSource(audio.getFirst(), isLocal);
            updateButtonStatus();
        }
    }

    /**
     * 710 marks playing and logs TTS_PLAY. 711 and 713 clear it, and 713 also logs TTS_PLAY_EDN.
     * 714 clears it and shows an error toast chosen by the error code. Any other state throws
     * IllegalStateException.
     */
    public void onAudioMixingStateChanged(int state, int error) {
        switch (state) {
            case 710:
                setIsPlaying(true);
                RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.TTS_PLAY, "1");
                break;
            case 711:
                setIsPlaying(false);
                break;
            case 713:
                setIsPlaying(false);
                RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.TTS_PLAY_EDN, "1");
                break;
            case 714:
                setIsPlaying(false);
                String toastText;
                if (error == 701) {
                    toastText = "音乐文件打开错误";
                } else if (error == 702) {
                    toastText = "音乐文件打开太频繁";
                } else if (error == 703) {
                    toastText = "音乐文件播放异常中断";
                } else {
                    toastText = mContext.getString(R.string.toast_error_audio_source);
                }
                // The toast is posted to the main handler instead of being shown inline; toastText
                // is assigned once per branch, so the lambda can capture it.
                ZHOpenSDK.getMainHandler().post(() -> ZHToast.create(mContext).setText(toastText).show());
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }
    }

    /**
     * Null or empty sources are ignored. With isLocal true, the source starts at once and is
     * marked started; with false, playback stops and waits for a play tap, which then sends START.
     */
    private void setAudioSource(String audioSource, boolean isLocal) {
        if (!TextUtils.isEmpty(audioSource)) {
            if (isLocal) {
                ZHOpenSDK.getManager(MeetingManager.class).audioControler(audioSource, RtcAudioType.START);
                setIsPlaying(true);
                hasCurrentAudioStarted = true;
            } else {
                ZHOpenSDK.getManager(MeetingManager.class).audioControler("", RtcAudioType.STOP);
                setIsPlaying(false);
                hasCurrentAudioStarted = false;
            }
        }
    }

    private void updateButtonStatus() {
        // Example: 3 items at position 0 disable previous and enable next; a single item disables
        // both.
        setEnablePrevious(!(currentAudioPos == 0));
        setEnableNext(!(currentAudioPos == mAudioFiles.size() - 1));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
