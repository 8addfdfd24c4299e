package asr;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a recognition session, taken from the settings stored under the recognizer's
 * own parameter names; what is not set keeps the defaults below.
 */
public class RecognizerParams {

    private static final String[] STRING_PARAMS = {"pid", "vad.endpoint-timeout", "vad", "infile", "outfile"};
    private static final String[] BOOLEAN_PARAMS = {"accept-audio-volume", "accept-audio-data", "disable-punctuation"};

    private final Context context;

    public RecognizerParams(Context context) {
        this.context = context;
    }

    public Map<String, Object> readParams(SharedPreferences preferences) {
        Map<String, Object> params = new HashMap<>();
        // Mandarin with punctuation, volume events for the level meter
        params.put("pid", 1537);
        params.put("accept-audio-volume", true);
        for (String key : STRING_PARAMS) {
            String value = preferences.getString(key, null);
            if (value != null && value.length() > 0) {
                params.put(key, value);
            }
        }
        for (String key : BOOLEAN_PARAMS) {
            if (preferences.contains(key)) {
                params.put(key, preferences.getBoolean(key, false));
            }
        }
        return params;
    }
}
