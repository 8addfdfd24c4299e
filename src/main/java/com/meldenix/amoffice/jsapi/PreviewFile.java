/*
 * Previews files through a WpsLauncher that is created on first use, kept in a field and released
 * in releaseRes. The inherited version picks the request form. Version 1 previews one file, named
 * by id, for the current user. Any other version previews a JSON list of files from data, after
 * checking each rename. FilePreviewBridge does the previewing in both cases.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.FilePreviewBridge;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.SessionHelper;
import app.util2.WebApiUtils;
import app.util2.WpsLauncher;

import java.util.HashMap;
import java.util.List;

public class PreviewFile extends BaseJsapi {

    public WpsLauncher wpsOfficemgr;

    public PreviewFile(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        // Because result starts from false, it ends up equal to the one check that applies to the
        // version.
        boolean result = false;

        if ("1".equals(version)) {
            result |= WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "id");
        } else {
            result |= WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "data");
        }


        return result;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {

        // Callers must pass the user, the callback name and the tab index in objects[0] to
        // objects[2].
        CacheDataBean.UserDataBean currentUser = (CacheDataBean.UserDataBean) objects[0];
        String callbackName = (String) objects[1];
        String tabIndex = (String) objects[2];

        // The launcher is reused across calls until releaseRes unbinds it and clears the field;
        // the next call then makes a new one.
        if (wpsOfficemgr == null) {
            wpsOfficemgr = new WpsLauncher(activity);
        }

        if ("1".equals(version)) {
            FilePreviewBridge bridge = new FilePreviewBridge(paramsMap, activity, currentUser, callbackName);
            bridge.previewFile(wpsOfficemgr);
        } else {
            String data = SessionHelper.getMapValue(paramsMap, "data");
            // data must be a JSON array of string maps, for example [{"rename":"a.docx"}].
            List<HashMap<String, String>> files = new Gson().fromJson(data, new TypeToken<List<HashMap<String, String>>>() {
            }.getType());
            for (int i = 0; i < files.size(); i++) {
                String rename=files.get(i).get("rename");
                // Any rename of 129 characters or more stops the whole request with a toast and no
                // preview; empty or missing renames pass.
                if(!TextUtils.isEmpty(rename) && rename.length()>128){
                    ToastUtil.showToast(activity,activity.getString(R.string.rename_length_limited));
                    return;
                }
            }

            FilePreviewBridge bridge = new FilePreviewBridge(paramsMap, activity, callbackName, "2");
            bridge.previewFiles(wpsOfficemgr, tabIndex);
        }

    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent intent) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        if (wpsOfficemgr != null) {
            wpsOfficemgr.unbindWpsService();
            wpsOfficemgr = null;
        }
    }
}
