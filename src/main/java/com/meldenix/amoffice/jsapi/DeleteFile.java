/*
 * Handles a page request to delete a file. checkParams requires only an "id" parameter, and
 * handleJsapi passes the request, the current user and the system ID to FilePreviewBridge, which
 * performs the deletion.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.manager.FilePreviewBridge;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import app.util2.WebApiUtils;

import java.util.HashMap;

public class DeleteFile extends BaseJsapi {
    public DeleteFile(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return WebApiUtils.checkRequiredParam(activity, activity.getWebview(), paramsMap, "id");
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... args) {
        // The caller must pass the user bean as args[0] and the system ID string as args[1]; any
        // other types throw ClassCastException here.
        CacheDataBean.UserDataBean mUserDataBean = (CacheDataBean.UserDataBean) args[0];
        String sysID = (String) args[1];
        FilePreviewBridge bridge = new FilePreviewBridge(paramsMap, activity, mUserDataBean, sysID);
        bridge.deleteFile();
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode,
                                     Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
