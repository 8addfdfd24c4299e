/*
 * Bridges a web page's face-recognition request to FaceActivity and returns the outcome to the
 * page. checkParams decides first whether credentials are needed: mode "1" skips every check, and
 * any other mode requires os, appid, secret, name and idcard to be non-empty. handleJsapi either
 * puts only mode 1 into the intent, or puts mode 0 with the identity, liveness, env and credential
 * extras, and then starts FaceActivity under request code 36. handleActivityResult answers only
 * that code with RESULT_OK. It reads the recognition payload from StringHolder and wraps it in the
 * retCode/retMsg/asyncData/data envelope for setResultToWebView.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.meldenix.ailab.face.library.activity.FaceActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import holder2.StringHolder;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class FaceRecognitionV2 extends BaseJsapi {
    /**
     * Keys read from paramsMap; the intent extras below reuse the same literal spellings, so
     * renaming one side alone breaks the pairing.
     */
    private final String MODE = "mode";
    private final String OS = "os";
    private final String APPID = "appid";
    private final String SECRET = "secret";
    private final String NAME = "name";
    private final String IDCARD = "idcard";
    private final String LIVENESS = "liveness";
    private Logger logger = Logger.getLogger(FaceRecognitionV2.class);

    public FaceRecognitionV2(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        // Mode "1" needs no identity or credentials, so validation ends here with success.
        if ("1".equals(SessionHelper.getMapValue(paramsMap, MODE))) {
            return true;
        }

        // The checks run in order and stop at the first empty key, so one call reports at most one
        // missing field.
        if (!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, OS)) {
            return false;
        }
        if (!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, APPID)) {
            return false;
        }
        if (!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, SECRET)) {
            return false;
        }
        if (!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, NAME)) {
            return false;
        }
        if (!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, IDCARD)) {
            return false;
        }
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        Intent intent = new Intent(activity, FaceActivity.class);
        // Mode is forwarded as an int: 1 for the string "1", and 0 for anything else, including an
        // absent mode.
        if ("1".equals(SessionHelper.getMapValue(paramsMap, MODE))) {
            intent.putExtra("mode", 1);
        } else {
            intent.putExtra("mode", 0);
            intent.putExtra("name", SessionHelper.getMapValue(paramsMap, NAME));
            intent.putExtra("idcard", SessionHelper.getMapValue(paramsMap, IDCARD));
            int liveness = 0;
            try {
                // For example, "1" parses to 1, while null or "abc" throws and leaves liveness at
                // 0.
                liveness = Integer.parseInt(SessionHelper.getMapValue(paramsMap, LIVENESS));
            } catch (Exception e) {
                // liveness stays 0 when missing or not a number
            }
            intent.putExtra("liveness", liveness);
            // environment names compared against the build's target environment
            int env = 1;
            if ("DEV".equals("PRD")) {
                env = 3;
            } else if ("ST".equals("PRD")) {
                env = 4;
            } else if ("UAT".equals("PRD")) {
                env = 2;
            }
            intent.putExtra("env", env);
            intent.putExtra("os", SessionHelper.getMapValue(paramsMap, OS));
            intent.putExtra("appid", SessionHelper.getMapValue(paramsMap, APPID));
            intent.putExtra("secret", SessionHelper.getMapValue(paramsMap, SECRET));
        }
        // Request code 36 must match the check in handleActivityResult, or the result is ignored.
        activity.startActivityForResult(intent, 36);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            // The payload comes from StringHolder; the returned Intent data is not read.
            String s = StringHolder.getValue();
            HashMap<String, Object> data_map = new HashMap<>();
            try {
                Gson gson = new Gson();
                // A parse failure is only logged and leaves data_map as an empty map; a null
                // string makes Gson return null, so "data" is null.
                data_map = gson.fromJson(s, new TypeToken<HashMap<String, Object>>() {

                }.getType());
            } catch (Exception e) {
                logger.error(e);
            }
            HashMap<String, Object> map = new HashMap<>();
            // retCode "0" is sent on every RESULT_OK, whether or not the payload parsed.
            map.put("retCode", "0");
            map.put("retMsg", "");
            map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
            map.put("data", data_map);
            Gson gson = new Gson();
            String output = gson.toJson(map);
            activity.setResultToWebView(paramsMap, output);
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
