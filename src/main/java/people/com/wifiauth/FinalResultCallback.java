/*
 * Handles one response, parsed as FinalyResult, for TokePhtoActivity. Status 0 closes
 * submitDialog, shows the server message and moves on to AuthenOkActivity. Any other status, or a
 * network error, shows a toast and closes the dialog without leaving the screen.
 */
package people.com.wifiauth;

import android.content.Intent;
import android.util.Log;

import okhttp3.Call;

import nethttp.StringCallback;

import people.com.wifiauth.bean.FinalyResult;

import util2.ToastUtils2;

class FinalResultCallback extends StringCallback {
    final TokePhtoActivity activity;

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.showToast("连接超时", activity);
        Log.i("Exception5:", "" + e);
        activity.submitDialog.dismiss();
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i("response5:", response);
        FinalyResult postFinalResult = FinalyResult.objectFromData(response);
        // Success closes the dialog, opens AuthenOkActivity with wifiBean under the "wifiBean"
        // key, and finishes this activity so back does not return to it.
        if (postFinalResult.getStatus() == 0) {
            activity.submitDialog.dismiss();
            ToastUtils2.showToast(activity, postFinalResult.getMessage());
            Intent intent = new Intent(activity, AuthenOkActivity.class);
            // The extra is read from the activity's wifiBean field at the moment the response
            // arrives.
            intent.putExtra("wifiBean", activity.wifiBean);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.showToast(postFinalResult.getMessage(), activity);
            activity.submitDialog.dismiss();
        }
    }

    FinalResultCallback(TokePhtoActivity activity) {
        this.activity = activity;
    }
}
