/*
 * Opens LivenessActivity with the page's parameters and system ID. It also stores the calling
 * WebViewActivity in the application's shared data under "WebViewActivity" plus the sysID, so the
 * activity can be found again by that key.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.os.Bundle;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.LivenessActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

public class FaceRecognition extends BaseJsapi {
    public FaceRecognition(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return  true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... args) {
        // args[1] must be the system ID string; checkParams requires no parameters and accepts
        // every request.
        String sysID = (String) args[1];
        Intent intent = new Intent(activity, LivenessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_map", paramsMap);
        intent.putExtras(bundle);
        intent.putExtra("sysID", sysID);
        activity.startActivity(intent);
        MainApplication.getInstance().getSharedData().put("WebViewActivity" + sysID, activity);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
