package app.net2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback of a recognition request. The defaults only log, so a subclass calls super and then
 * handles the outcome itself.
 */
public abstract class RecognitionCallback implements Callback {

    private static final String TAG = "RecognitionCallback";

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(TAG, "request " + call.request().url() + " failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.d(TAG, "request " + call.request().url() + " answered " + response.code());
    }
}
