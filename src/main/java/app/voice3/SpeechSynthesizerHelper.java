/*
 * Builds a text-to-speech engine in online mode when constructed, with fixed speaker, volume,
 * speed and pitch values, and forwards engine events to the handler through a listener. speak
 * stops the engine before speaking the new text and returns the engine's int result.
 */
package app.voice3;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

import tts.SpeechSynthesizerEngine;
import tts.SpeechSynthesizerImpl;
import tts.SynthesizerListener;
import tts.SynthesizerParams;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizerHelper {

    private final Context context;
    private final Handler handler;

    protected SpeechSynthesizerEngine synthesizer;

    public SpeechSynthesizerHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        initSynthesizer();
    }

    /**
     * 初始化 SpeechSynthesizer，使用在线模式
     */
    protected void initSynthesizer() {
        // The same handler goes both to the listener and to the engine.
        SynthesizerListener listener = new SynthesizerListener(this.handler);
        Map<String, String> params = buildParams();
        SynthesizerParams ttsParam = new SynthesizerParams("YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY", TtsMode.ONLINE, params, listener);

        SpeechSynthesizerEngine synthesizerEngine = new SpeechSynthesizerImpl(this.context, ttsParam, handler);
        this.synthesizer = synthesizerEngine;
    }

    /**
     * Values are strings because the parameter map is string-typed. Subclasses can replace this
     * method or initSynthesizer, since both are protected.
     */
    protected Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        //开放参数
        // 设置发音人风格
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置音量
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        //设置语速
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        //设置音调
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        return params;
    }

    public int speak(String str) {
        this.synthesizer.stop();
        return this.synthesizer.speak(str);
    }

    public int getStatus() {
        return synthesizer.stop();
    }

    public void release() {
        synthesizer.release();
    }

}
