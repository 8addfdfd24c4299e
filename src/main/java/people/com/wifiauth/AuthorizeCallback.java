/*
 * Handles one HTTP response for TokePhtoActivity. A body parsed as MyReqAuthorize with status 0 is
 * passed on to postRequestParams. Any other status, or a network error, shows a toast and closes
 * submitDialog.
 */
package people.com.wifiauth;

import android.util.Log;

import okhttp3.Call;

import nethttp.StringCallback;

import people.com.wifiauth.bean.MyReqAuthorize;

class AuthorizeCallback extends StringCallback {
    final TokePhtoActivity activity;

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.showToast("连接超时", activity);
        Log.i((new StringBuilder()).append("Exception3:").append(e).toString(), "" + e);
        activity.submitDialog.dismiss();
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i("response3", response);
        MyReqAuthorize reqAuthorize = MyReqAuthorize.objectFromData(response);
        // Only status 0 continues to the next step, and on that path the dialog stays open.
        if (reqAuthorize.getStatus() == 0) {
            activity.postRequestParams(reqAuthorize);
        } else {
            activity.showToast(reqAuthorize.getMessage(), activity);
            activity.submitDialog.dismiss();
        }
    }

    AuthorizeCallback(TokePhtoActivity activity) {
        this.activity = activity;
    }
}
