/*
 * Lists files for the page by handing the request to a FilePreviewBridge built from paramsMap, the
 * activity, the user and the system id. params[0] must be a CacheDataBean.UserDataBean and
 * params[1] a String, or the casts throw ClassCastException. Nothing is started for a result, so
 * the result and release hooks do nothing.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.manager.FilePreviewBridge;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import java.util.HashMap;

public class GetAllFiles extends BaseJsapi {

    public GetAllFiles(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        CacheDataBean.UserDataBean user_info = (CacheDataBean.UserDataBean) params[0];
        String sysId = (String) params[1];
        FilePreviewBridge filePreviewBridge = new FilePreviewBridge(paramsMap, activity, user_info, sysId);
        // Each call builds a fresh bridge from the current paramsMap.
        filePreviewBridge.listFiles();
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void releaseRes() {

    }
}
