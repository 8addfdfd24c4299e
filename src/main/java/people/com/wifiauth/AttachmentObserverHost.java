package people.com.wifiauth;

import android.util.Log;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the authentication requests: for each request sent on the network (also
 * for each redirect) it logs the host reached, the route and protocol of the connection and the
 * status answered, so that a captive portal answering in place of the server shows in the log.
 */
class AttachmentObserverHost implements Interceptor {

    private static final String TAG = "WifiAuthNetwork";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Connection connection = chain.connection();
        if (connection != null) {
            Log.i(TAG, request.url().host() + " via " + connection.route().socketAddress()
                    + " " + connection.protocol());
        } else {
            Log.i(TAG, request.url().host());
        }
        Response response = chain.proceed(request);
        if (!request.url().host().equals(response.request().url().host())) {
            Log.w(TAG, "answered by " + response.request().url().host());
        }
        Log.i(TAG, response.code() + " " + response.request().url());
        return response;
    }
}
