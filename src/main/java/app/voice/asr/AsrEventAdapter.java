/*
 * Translates the speech SDK's name-keyed events into typed AsrListener calls. onEvent stores each
 * event's JSON in resultJson and then dispatches by event name. "asr.partial" and "asr.finish" are
 * parsed with AsrResult to choose among the result and error callbacks, and "asr.volume" is parsed
 * here into a VolumeInfo.
 */
package app.voice.asr;

import com.baidu.speech.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrEventAdapter implements EventListener {

    private AsrListener listener;
    protected String resultJson;

    public AsrEventAdapter(AsrListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String name, String json, byte[] data, int offset, int length) {

        // Every event overwrites resultJson, including events that match no branch below, so it
        // holds only the latest event's JSON.
        resultJson = json;
        if (name.equals("asr.loaded")) {
            listener.onLoaded();
        } else if (name.equals("asr.unloaded")) {
            listener.onUnloaded();
        } else if (name.equals("asr.ready")) {
            listener.onReady();
        } else if (name.equals("asr.begin")) {
            listener.onBeginOfSpeech();
        } else if (name.equals("asr.end")) {
            listener.onEndOfSpeech();
        } else if (name.equals("asr.partial")) {
            // One partial event can carry partial results, final results or partial text. The
            // checks run in that order and only the first one that is true fires.
            AsrResult asrResult = AsrResult.parse(json);
            String[] results = asrResult.getResults();
            if (asrResult.isPartialResults()) {
                listener.onPartialResults(results, asrResult);
            } else if (asrResult.isFinalResults()) {
                listener.onFinalResults(results, asrResult);
            } else if (asrResult.isPartialText()) {
                // Partial text is taken from the binary payload rather than the JSON, decoded with
                // the platform default charset from the given offset and length.
                listener.onPartialText(new String(data, offset, length));
            }
        } else if(name.equals("asr.finish")) {
            AsrResult asrResult = AsrResult.parse(json);
            if (asrResult.hasError()) {
                int errorCode = asrResult.getErrorCode();
                int subErrorCode = asrResult.getSubErrorCode();
                // The category comes from AsrErrorMapper, so codes it does not list report as "1".
                String category = AsrErrorMapper.errorCodeToCategory(errorCode) + "";
                String descr = asrResult.getErrorDescription();
                listener.onFinishError(errorCode, subErrorCode, category, descr);
            } else {
                listener.onFinalResult(asrResult);
            }
        } else if(name.equals("asr.long-speech.finish")) {
            listener.onLongSpeechFinished();
        } else if(name.equals("asr.exit")) {
            listener.onExit();
        } else if(name.equals("asr.volume")) {
            VolumeInfo volumeInfo = parseVolume(json);
            listener.onVolumeChanged(volumeInfo.volumePercent, volumeInfo.volume);
        } else if(name.equals("asr.audio")) {
            if (data.length != length) {
            }
            listener.onAudioData(data, offset, length);
        }
    }


    private class VolumeInfo {
        private String json;
        /**
         * Both fields start at -1. A field keeps -1 when a JSONException is thrown before it is
         * read, for example volume stays -1 if only "volume-percent" parses.
         */
        private int volumePercent = -1;
        private int volume = -1;
    }

    private VolumeInfo parseVolume(String json) {
        VolumeInfo volumeInfo = new VolumeInfo();
        volumeInfo.json = json;

        try {
            JSONObject jsonObject = new JSONObject(json);
            //音量百分比
            volumeInfo.volumePercent = jsonObject.getInt("volume-percent");
            //音量
            volumeInfo.volume = jsonObject.getInt("volume");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return volumeInfo;
    }

}
