/*
 * Declares the contracts between the one-to-one call screens and their presenter. BaseCallView
 * holds what every screen offers, and CallOutView (implemented by P2PCallOutActivity) and
 * OnlineCallView build on it. P2PCallPresenter, implemented by P2pVideoChatPresenter, is what the
 * screens call into.
 */
package com.meltara.zh.yst.rtc.p2p;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.SurfaceView;

import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.WaterMark;
import com.meltara.zh.yst.rtc.model.StringPairBean;

import java.util.List;

public class P2PContract {

    interface BaseCallView {
        void showToast(@StringRes int resId);

        Context getContext();

        void finishUI();

        /**
         * When show is false, P2PCallOutActivity ignores surfaceView and removes every view from
         * its video container.
         */
        void showOrHidePreviewVideo(boolean show, SurfaceView surfaceView);

    }

    interface ChangeToVoiceView extends BaseCallView {
        void changeToVoice();
    }

    /**
     * 主叫界面
     */
    interface CallOutView extends BaseCallView {
        void showPeerRinging();

        void hideChangeToVoice();

        void showPeerMayNotOnLine();
    }


    interface OnlineCallView extends BaseCallView {

        void receiveHeadsetIn();

        void receiveHeadsetOut();

        void updateRecordTime(boolean recording, String time);

        void setAudioResource(List<StringPairBean> list);

        void stopAudio();

        void showAudioLayout(boolean show);

        void onAudioMixingStateChanged(int id, int state);

        void showOnLineTime(String time);

        void showOrHideFullScreenVideo(boolean show, SurfaceView surfaceView);

        void showOrHideFloatVideo(boolean show, SurfaceView surfaceView);

        void showOrHideActionViews(boolean show, boolean isVideo);

        void onMicStateChange(boolean enableMic);

        void onSpeakerStateChange(boolean enableSpeaker);

        void onShowOnlineView(boolean show, ICallSignalEntity signal);

        void onRecordStatusChanged(boolean start, boolean isPublisher, WaterMark watermark);

        void onRecordStatusError(String msg);

        void onStartOrStopError(boolean start, String msg);

    }

    /**
     * P2PCallOutActivity calls placeCall once permissions allow, cancelCall on cancel or denial,
     * and changeToVoice from its voice button.
     */
    public interface P2PCallPresenter {

        void placeCall(ICallSignalEntity signal);

        /**
         * Every shown caller passes false.
         */
        void cancelCall(boolean notifyPeer);

        void attachView(Activity mActivity);

        void changeToVoice();

    }

}
