// Stand-in for org.jmav.voiceengine.WebRtcAudioRecord (org.jmav media engine): the engine's microphone
// side, with the callback the code sets to be told of recorded audio. The engine is not here, so the
// callback is kept and never called.
package org.jmav.voiceengine;

import java.nio.ByteBuffer;

public class WebRtcAudioRecord {
    public interface WebRtcAudioRecordCallback {
        void onWebRtcAudioRecordInit(int audioSource, int audioFormat, int sampleRate, int channels,
                                     int bitsPerSample, int buffersPerSecond, int bufferSize);

        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecording(ByteBuffer audioBuffer, int bufferSize, boolean isSilence);

        void onWebRtcAudioRecordStop();
    }

    private static volatile WebRtcAudioRecordCallback callback;

    public static void setWebRtcAudioRecordCallback(WebRtcAudioRecordCallback cb) {
        callback = cb;
    }
}
