package tts;

import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * What the synthesizer is set up with: the account keys, the mode (online or offline), the voice
 * parameters and the listener of its events.
 */
public class SynthesizerParams {

    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final TtsMode ttsMode;
    private final Map<String, String> params;
    private final SynthesizerListener listener;

    public SynthesizerParams(String appId, String appKey, String secretKey, TtsMode ttsMode,
                             Map<String, String> params, SynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getTtsMode() {
        return ttsMode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SynthesizerListener getListener() {
        return listener;
    }
}
