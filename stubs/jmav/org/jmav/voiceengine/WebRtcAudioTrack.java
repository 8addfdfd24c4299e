// Stand-in for org.jmav.voiceengine.WebRtcAudioTrack (org.jmav media engine): the engine's playback side,
// with the callback the code sets to be told of played audio. The engine is not here, so the callback
// is kept and never called.
package org.jmav.voiceengine;

import java.nio.ByteBuffer;

public class WebRtcAudioTrack {
    public interface WebRtcAudioTrackCallback {
        void onWebRtcAudioTrackInit(int audioFormat, int sampleRate, int channels, int bitsPerSample,
                                    int buffersPerSecond, int bufferSize);

        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTracking(ByteBuffer audioData, int bufferSize, boolean isSilence);

        void onWebRtcAudioTrackStop();
    }

    private static volatile WebRtcAudioTrackCallback callback;

    public static void setWebRtcAudioTrackCallback(WebRtcAudioTrackCallback cb) {
        callback = cb;
    }
}
