/*
 * Starts file downloads requested by a page. Version "2" takes a JSON array of string maps in
 * "data". Other versions need "fileUrl" and a "fileName" with an extension, plus a numeric
 * "fileSize" if one is given. handleJsapi makes sure the per-user directory exists, sends the
 * parameters, sysID and version to the services bridge as a "downloadFile" command, and then opens
 * a single-file dialog or a list screen.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.DownloadFileDialogActivity;
import com.meldenix.amoffice.ui.activity.DownloadFileListActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.TextHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.util2.FileUtils2;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadFile extends BaseJsapi {
    public DownloadFile(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        if ("2".equals(version)) {
            // For version "2", only the presence of "data" is checked here; its JSON is parsed in
            // handleJsapi.
            return WebApiUtils.checkRequiredParam(activity, activity.getWebview(), paramsMap, "data");
        } else {
            if (WebApiUtils.checkRequiredParam(activity, activity.getWebview(), paramsMap, "fileUrl") && WebApiUtils.checkRequiredParam(activity, activity.getWebview(), paramsMap, "fileName")) {
                if (!TextHelper.hasValidExtension(SessionHelper.getParam(paramsMap, "fileName"))) {
                    String param = "fileName";
                    StringBuilder sb = new StringBuilder(param).append("值必须包含文件后缀名");
                    WebApiUtils.callbackToWeb(activity, activity.getWebview(), paramsMap, "-1", activity.getString(R.string.param_error, sb.toString()));
                    return false;
                }
                // fileSize is optional; when it is present it must pass checkNumberParam, which
                // reports the error to the page itself.
                if (!TextUtils.isEmpty(SessionHelper.getParam(paramsMap, "fileSize")) && !WebApiUtils.checkNumberParam(activity, activity.getWebview(), paramsMap, "fileSize", 0)) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... args) {
        // args[1] must be the system ID string; args[0] is not used here.
        String sysID = (String) args[1];
        // The directory is filesDir/<ystID>/<sysID>/, e.g. files/u1/s9/ for ystID "u1" and sysID
        // "s9". If creating it fails, the method stops before dispatching anything. getCurrentUser
        // is dereferenced directly, so a user must be cached.
        String fileDir = activity.getFilesDir().getAbsolutePath() + "/" + SessionHelper.getCurrentUser().getYstID() + "/" + sysID + "/";
        if (!FileUtils2.ensureDir(fileDir)) {
            ToastUtil.showTip(activity, activity.getString(R.string.create_dir_failed));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_map", paramsMap);
        bundle.putString("sysID", sysID);
        bundle.putString("version", version);
        ArrayList<HashMap<String, String>> fileList = null;
        if ("2".equals(version)) {
            String data = SessionHelper.getParam(paramsMap, "data");
            // Malformed JSON in "data" is reported to the page and nothing is sent.
            try {
                fileList = new Gson().fromJson(data, new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType());
            } catch (JsonParseException e) {
                WebApiUtils.callbackToWeb(activity, activity.getWebview(), paramsMap, "-1", activity.getString(R.string.param_error, "data"));
                return;
            }
        }
        // The command is dispatched before any screen opens, so for version "2" an empty or null
        // list still dispatches but opens no screen.
        activity.getBridgeToServices().dispatchCommand("downloadFile", bundle);
        if ("2".equals(version)) {
            if (fileList != null && fileList.size() != 0) {
                // One file opens the dialog and two or more open the list; versions other than "2"
                // always use the dialog.
                if (fileList.size() == 1) {
                    turnToDownloadFileDialog(activity);
                } else {
                    turnToDownloadFileList(activity);
                }
            }
        } else {
            turnToDownloadFileDialog(activity);
        }
    }

    public void turnToDownloadFileList(WebViewActivity activity) {
        Intent intent = new Intent(activity, DownloadFileListActivity.class);
        intent.putExtra("fromView", activity.getLogViewId());
        activity.startActivity(intent);
    }

    private void turnToDownloadFileDialog(WebViewActivity activity) {
        Intent intent = new Intent(activity, DownloadFileDialogActivity.class);
        intent.putExtra("fromView", activity.getLogViewId());
        activity.startActivity(intent);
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
