package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.aipsdk.util.SpeechError;

/**
 * Network check before a recognition that needs the server.
 */
public class NetworkUtil {

    /** Error code of "no network". */
    public static final int ERROR_NO_NETWORK = 20001;

    /**
     * Throws SpeechError 20001 when the device has no connected network.
     */
    public static void checkNetwork(Context context) throws SpeechError {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new SpeechError(ERROR_NO_NETWORK);
        }
    }
}
