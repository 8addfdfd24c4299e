/*
 * Handles one response, parsed as ReqAuthorize, and carries the MyReqAuthorize given at
 * construction. Both beans go to TokePhtoActivity.postAuthorizeResult whatever the code. A nonzero
 * code also shows the message and closes submitDialog. A network error shows a toast and closes
 * the dialog without calling postAuthorizeResult.
 */
package people.com.wifiauth;

import android.util.Log;

import okhttp3.Call;

import nethttp.StringCallback;

import people.com.wifiauth.bean.MyReqAuthorize;
import people.com.wifiauth.bean.ReqAuthorize;

class ReqAuthorizeCallback extends StringCallback {
    final TokePhtoActivity activity;
    final MyReqAuthorize myReqAuthorize;

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.showToast("连接超时", activity);
        Log.i("Exception4:", "" + e);
        activity.submitDialog.dismiss();
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i("response4:", response);
        ReqAuthorize reqAuthorize = ReqAuthorize.objectFromData(response);
        // With code 0 the dialog is left open; with any other code the dialog is closed only after
        // postAuthorizeResult has run.
        if (reqAuthorize.getCode() == 0) {
            activity.postAuthorizeResult(reqAuthorize, myReqAuthorize);
        } else {
            activity.postAuthorizeResult(reqAuthorize, myReqAuthorize);
            activity.showToast(reqAuthorize.getMessage(), activity);
            activity.submitDialog.dismiss();
        }
    }

    ReqAuthorizeCallback(TokePhtoActivity activity, MyReqAuthorize authorize) {
        this.activity = activity;
        myReqAuthorize = authorize;
    }
}
