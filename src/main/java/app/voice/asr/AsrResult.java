package app.voice.asr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON of an "asr.partial" or "asr.finish" event of the speech recognizer: its result type,
 * the recognised candidates, and the error codes.
 */
public class AsrResult {

    private static final int ERROR_NONE = 0;

    private String[] results;
    private String resultType;
    private int errorCode = -1;
    private int subErrorCode = -1;
    private String errorDescription;

    /**
     * JSON that cannot be read gives a result with error code -1.
     */
    public static AsrResult parse(String json) {
        AsrResult result = new AsrResult();
        try {
            JSONObject obj = new JSONObject(json);
            result.errorCode = obj.optInt("error", ERROR_NONE);
            result.subErrorCode = obj.optInt("sub_error", ERROR_NONE);
            result.errorDescription = obj.optString("desc");
            result.resultType = obj.optString("result_type");
            if (result.errorCode == ERROR_NONE) {
                JSONArray array = obj.optJSONArray("results_recognition");
                if (array != null) {
                    result.results = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        result.results[i] = array.optString(i);
                    }
                }
            }
        } catch (JSONException | NullPointerException e) {
            result.errorCode = -1;
            result.errorDescription = "unreadable result: " + json;
        }
        return result;
    }

    public String[] getResults() {
        return results;
    }

    public boolean isPartialResults() {
        return "partial_result".equals(resultType);
    }

    public boolean isFinalResults() {
        return "final_result".equals(resultType);
    }

    /**
     * A semantic (nlu) result: its text comes in the event's data bytes.
     */
    public boolean isPartialText() {
        return "nlu_result".equals(resultType);
    }

    public boolean hasError() {
        return errorCode != ERROR_NONE;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
