package people.com.wifiauth;

import android.content.Intent;
import android.util.Log;

import okhttp3.Call;

import people.com.wifiauth.bean.FinalyResult;

import util2.ToastUtils2;

class FinalResultCallback extends go.b_2 {
    final TokePhtoActivity activity;

    @Override
    public void a(Call call, Exception e, int id) {
        activity.showToast("连接超时", activity);
        Log.i("Exception5:", "" + e);
        activity.submitDialog.dismiss();
    }

    @Override
    public void a(String response, int id) {
        Log.i("response5:", response);
        FinalyResult postFinalResult = FinalyResult.objectFromData(response);
        // Success closes the dialog, opens AuthenOkActivity with photoView under the "wifiBean"
        // key, and finishes this activity so back does not return to it.
        if (postFinalResult.getStatus() == 0) {
            activity.submitDialog.dismiss();
            ToastUtils2.showToast(activity, postFinalResult.getMessage());
            Intent intent = new Intent(activity, AuthenOkActivity.class);
            intent.putExtra("wifiBean", activity.photoView);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.showToast(postFinalResult.getMessage(), activity);
            activity.submitDialog.dismiss();
        }
    }

    FinalResultCallback(TokePhtoActivity activity1) {
        activity = activity1;
    }
}
