/*
 * Handles one response, parsed as ReqPublickKey, and keeps the CallbackBean2 given at
 * construction. When the code is 0, both are passed to TokePhtoActivity.submitPublicKey. Other
 * codes and network errors show a toast and close submitDialog.
 */
package people.com.wifiauth;

import android.util.Log;

import okhttp3.Call;

import nethttp.StringCallback;

import people.com.wifiauth.bean.CallbackBean2;
import people.com.wifiauth.bean.ReqPublickKey;

class PublicKeyCallback extends StringCallback {
    final TokePhtoActivity activity;
    /**
     * Passed through unchanged to submitPublicKey and not read otherwise.
     */
    final CallbackBean2 callbackBean;

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.i("Exception2:", "" + e);
        activity.showToast("连接超时", activity);
        activity.submitDialog.dismiss();
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i("response2:", response);
        ReqPublickKey reqPublickKey = ReqPublickKey.objectFromData(response);
        // This check uses getCode, whereas the CallbackBean2 and MyReqAuthorize handlers test
        // getStatus.
        if (reqPublickKey.getCode() == 0) {
            activity.submitPublicKey(reqPublickKey, callbackBean);
        } else {
            activity.showToast(reqPublickKey.getMessage(), activity);
            activity.submitDialog.dismiss();
        }
    }

    PublicKeyCallback(TokePhtoActivity activity, CallbackBean2 bean) {
        this.activity = activity;
        callbackBean = bean;
    }
}
