/*
 * Keeps call settings in memory: the enabled audio and video codec lists, ordered by priority, and
 * the send-alert, adaptive-rate and smooth-mode flags. The public codec setters delegate to two
 * shared helpers, which check names against the supported arrays and reorder the enabled lists in
 * place. The getters hand out new arrays, so callers cannot alter the lists or the supported sets
 * through them.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JCConfig 实现: 编解码列表、SendAlert、码率自适应与流畅模式的设置
 */
class JCConfigImpl extends JCConfig {

    JCConfigImpl() {
        call = new CallImpl();
    }

    private static class CallImpl implements Call {

        /**
         * Only names in these arrays can be enabled; matching is exact and case-sensitive, so
         * "OPUS" is rejected.
         */
        private static final String[] SUPPORT_AUDIO_CODEC = {"opus", "iLBC", "iSAC", "G729", "PCMA", "PCMU", "AMR", "AMR-WB"};
        private static final String[] SUPPORT_VIDEO_CODEC = {"H264", "VP8"};

        // 按优先级排列, 下标 0 优先级最高
        private final List<String> mAudioCodecs = new ArrayList<>(Arrays.asList("opus", "iLBC", "PCMA", "PCMU"));
        private final List<String> mVideoCodecs = new ArrayList<>(Arrays.asList("H264", "VP8"));
        private boolean mSendAlert;
        private boolean mVideoArs = true;
        private boolean mVideoSmooth;

        @Override
        public String[] getEnableAudioCodec() {
            return mAudioCodecs.toArray(new String[0]);
        }

        @Override
        public String[] getEnableVideoCodec() {
            return mVideoCodecs.toArray(new String[0]);
        }

        @Override
        public String[] getSupportAudioCodec() {
            return SUPPORT_AUDIO_CODEC.clone();
        }

        @Override
        public String[] getSupportVideoCodec() {
            return SUPPORT_VIDEO_CODEC.clone();
        }

        @Override
        public boolean setAudioCodecEnable(String codecName, boolean enable) {
            return setCodecEnable(mAudioCodecs, SUPPORT_AUDIO_CODEC, codecName, enable);
        }

        @Override
        public boolean setVideoCodecEnable(String codecName, boolean enable) {
            return setCodecEnable(mVideoCodecs, SUPPORT_VIDEO_CODEC, codecName, enable);
        }

        @Override
        public boolean setAudioCodecByPriority(String codecName, short priority) {
            return setCodecPriority(mAudioCodecs, codecName, priority);
        }

        @Override
        public boolean setVideoCodecByPriority(String codecName, short priority) {
            return setCodecPriority(mVideoCodecs, codecName, priority);
        }

        @Override
        public void setSendAlert(boolean send) {
            mSendAlert = send;
            JCLog.info(TAG, "setSendAlert:%b", send);
        }

        @Override
        public boolean setVideoArs(boolean enable) {
            mVideoArs = enable;
            return true;
        }

        @Override
        public boolean setVideoSmoothMode(boolean smooth) {
            mVideoSmooth = smooth;
            return true;
        }

        @Override
        public boolean getVideoSmoothMode() {
            return mVideoSmooth;
        }

        @Override
        public boolean getVideoArs() {
            return mVideoArs;
        }

        private static boolean setCodecEnable(List<String> enabled, String[] supported, String codecName, boolean enable) {
            // Empty or unsupported names are logged and rejected before the list is touched,
            // whether enabling or disabling.
            if (TextUtils.isEmpty(codecName) || !Arrays.asList(supported).contains(codecName)) {
                JCLog.error(TAG, "不支持的编解码:%s", codecName);
                return false;
            }
            if (enable) {
                // Enabling appends the codec at the lowest priority; enabling a codec that is
                // already enabled keeps its current place.
                if (!enabled.contains(codecName)) {
                    enabled.add(codecName);
                }
            } else {
                enabled.remove(codecName);
            }
            return true;
        }

        private static boolean setCodecPriority(List<String> enabled, String codecName, short priority) {
            // A negative priority fails before remove runs, so the list stays unchanged. A codec
            // that is not enabled also fails, so setting a priority cannot enable a codec.
            if (priority < 0 || !enabled.remove(codecName)) {
                return false;
            }
            // The index is clamped to the shortened list. For example, with [opus, iLBC, PCMA,
            // PCMU], setting PCMU to priority 1 gives [opus, PCMU, iLBC, PCMA], and priority 10
            // puts it at index 3, the end.
            enabled.add(Math.min(priority, enabled.size()), codecName);
            return true;
        }
    }
}
