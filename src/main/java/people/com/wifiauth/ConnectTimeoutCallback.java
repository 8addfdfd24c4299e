/*
 * Handles one HTTP response for TokePhtoActivity by parsing it as CallbackBean2. Status 0 passes
 * the bean to requestAuthState, and any other status shows the server message. Network errors, and
 * exceptions thrown while parsing or handling, close submitDialog and show a toast.
 */
package people.com.wifiauth;

import android.util.Log;

import okhttp3.Call;

import nethttp.StringCallback;

import people.com.wifiauth.bean.CallbackBean2;

class ConnectTimeoutCallback extends StringCallback {
    final TokePhtoActivity activity;

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.submitDialog.dismiss();
        activity.showToast("连接超时", activity);
        Log.i("Exception1:", "" + e);
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i("response1:", response);
        // Any exception in this block, including one thrown from inside requestAuthState, closes
        // the dialog and shows the interception toast instead of propagating.
        try {
            CallbackBean2 callbackBean = CallbackBean2.objectFromData(response);
            if (callbackBean.getStatus() == 0) {
                activity.requestAuthState(callbackBean);
            } else {
                activity.showToast(callbackBean.getMessage(), activity);
                activity.submitDialog.dismiss();
            }
        } catch (Exception e) {
            activity.submitDialog.dismiss();
            activity.showToast("请求被拦截了", activity);
            e.printStackTrace();
        }
    }

    ConnectTimeoutCallback(TokePhtoActivity activity) {
        this.activity = activity;
    }
}
