/*
 * Lets a web page upload files through a native dialog. checkParams requires source to be one of
 * WebApiUtils.zeroOne and data to be a non-empty JSON array in which every entry has a non-empty
 * id and uploadUrl. On the first failure it answers the page with code -1. handleJsapi opens
 * UploadFileDialogActivity with request code 14. handleActivityResult relays the outcome to the
 * web view, reading it from the application's shared data on success or from the result intent on
 * cancel.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.UploadFileDialogActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.List;

public class UploadFile extends BaseJsapi {
    public UploadFile(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    /**
     * 检查传入的参数是否有效
     *
     * @return true:校验通过
     */
    @Override
    public boolean checkParams(final WebViewActivity activity) {
        // The checks are nested and run in order, so only the first rule that fails is reported.
        if(WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap, "source", "0", WebApiUtils.zeroOne)) {
            if(WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "data")) {
                String keyToCheck = "data";
                String data = SessionHelper.getMapValue(paramsMap, "data");
                try {
                    Gson gson = new Gson();
                    // Example: [{"id":"a","uploadUrl":"u"}] parses to one map and passes; text
                    // that is not JSON throws JsonSyntaxException and reaches the catch below.
                    List<HashMap<String, String>> list = gson.fromJson(data, new TypeToken<List<HashMap<String, String>>>(){}.getType());
                    // A JSON null gives null and an empty array gives size 0, and both are
                    // rejected.
                    if(list == null || list.size() == 0) {
                        WebApiUtils.respond(activity, activity.getWebview(), paramsMap, "-1",
                                activity.getString(R.string.param_error, keyToCheck+"的值不包含任何数据"));
                        return false;
                    }
                    // Entries are checked in order and the first one missing id or uploadUrl ends
                    // validation; other keys in an entry are not checked.
                    for (HashMap<String, String> itemMap : list) {
                        if (TextUtils.isEmpty(itemMap.get("id"))) {
                            WebApiUtils.respond(activity, activity.getWebview(), paramsMap, "-1",
                                    activity.getString(R.string.param_error, keyToCheck+"的值包含"+"id"+"为空的数据"));
                            return false;
                        }
                        if (TextUtils.isEmpty(itemMap.get("uploadUrl"))) {
                            WebApiUtils.respond(activity, activity.getWebview(), paramsMap, "-1",
                                    activity.getString(R.string.param_error, keyToCheck+"的值包含"+"uploadUrl"+"为空的数据"));
                            return false;
                        }
                    }
                    return true;
                }
                catch(JsonSyntaxException ex) {
                    WebApiUtils.respond(activity, activity.getWebview(), paramsMap, "-1",
                            activity.getString(R.string.param_error, keyToCheck+"值必须为JSON串"));
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * 业务逻辑处理
     */
    @Override
    public void handleJsapi(final WebViewActivity activity, Object... args) {
        // The caller must pass at least two arguments with a String at index 1, or this cast and
        // index throw.
        String sysID = (String)args[1];

        Intent intent = new Intent(activity, UploadFileDialogActivity.class);
        // The whole parameter map, including the validated data list, goes to the dialog along
        // with sysID.
        intent.putExtra("param_map", paramsMap);
        intent.putExtra("sysID", sysID);
        // Request code 14 must match the test in handleActivityResult.
        activity.startActivityForResult(intent, 14);
    }

    @Override
    public void handleActivityResult(final WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and result codes other than OK and CANCELED send
        // nothing to the page.
        if(requestCode == 14) {
            if(resultCode == Activity.RESULT_OK) {
                // On success the payload comes through the application's shared map under
                // UFDA_data rather than the intent, and it is removed after delivery so a later
                // upload cannot read it again.
                HashMap<String, Object> sharedData = MainApplication.getInstance().getSharedData();
                String dataStr = (String)(sharedData.get("UFDA_data"));
                activity.setResultToWebView(paramsMap, dataStr);
                sharedData.remove("UFDA_data");
            }
            else if(resultCode == Activity.RESULT_CANCELED) {
                // On cancel the message is read from the result intent, so the dialog must return
                // an intent carrying a data extra.
                activity.setResultToWebView(paramsMap, data.getStringExtra("data"));
            }
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }

}
