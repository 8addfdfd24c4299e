/*
 * Declares the callbacks the record presenter drives on its view: recording status, elapsed time,
 * audio resources, mixing state, and errors from start, stop and status checks.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.yst.rtc.meeting.MeetingViewContract;
import com.meltara.zh.yst.rtc.model.StringPairBean;

import java.util.List;

public class RecordViewContract {
    public interface RecordView extends MeetingViewContract.MeetingCallView {
        /**
         * 混音状态变化
         */
        void onAudioMixingStateChanged(int state, int errorCode);
        /**
         * 设置录制时使用的音频资源
         * @param stringPairBeanList 音频资源
         */
        void setAudioResource(List<StringPairBean> stringPairBeanList);

        /**
         * 显示或隐藏音频布局
         * @param isOpen 为true表示显示，为false表示隐藏
         */
        void showAudioLayout(boolean isOpen);

        /**
         * 停止音频
         */
        void stopAudio();
        /**
         * 录制状态变化
         * @param status 是否正在录制
         * @param recordParam 录制信息
         */
        void onRecordStatusChanged(boolean status, RecordParam recordParam);

        /**
         * Receives the formatted elapsed time on each refresh tick while recording.
         */
        void updateVideoRecordTime(String recordTimeStr);

        /**
         * Called on uiHandler when the periodic status query fails, with the failure text.
         */
        void showRecordFailedDialog(String msg);

        /**
         * Receives the failure text of a start or stop request; after a failed start the presenter
         * also hides the audio layout.
         */
        void onStartOrStopError(String msg);
    }

}
