/*
 * Fetches data and a token for the page's appId through AppInfoApi.loginSso and returns them to
 * the page. On success the page gets retCode "0" with both values nested under "data". On failure
 * a toast is shown and the page gets retCode "-1" with a localized message and no data. Both paths
 * echo the request's asyncData. No activity is started, so handleActivityResult only logs.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.api.AppInfoApi;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

public class GetDataAndToken extends BaseJsapi{

    public GetDataAndToken(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        if(!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "appId")){
            return false;
        }
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        // appId was checked non-empty in checkParams; the reply arrives later through the
        // callback, not as a return value.
        AppInfoApi.loginSso(SessionHelper.getMapValue(paramsMap, "appId"), new AppInfoApi.AppInfoCallback<SSOLoginRepDataBeanV2>() {
            @Override
            public void onSuccess(SSOLoginRepDataBeanV2 result) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("retCode", "0");
                map.put("retMsg", "");
                map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                HashMap<String, Object> data_map = new HashMap<>();
                // The resulting shape is
                // {"retCode":"0","retMsg":"","asyncData":…,"data":{"data":…,"token":…}}.
                data_map.put("data", result.getData());
                data_map.put("token", result.getToken());
                map.put("data", data_map);
                Gson gson = new Gson();
                String output = gson.toJson(map);
                activity.setResultToWebView(paramsMap, output);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // errorCode and errorMsg are not passed on; the page sees only the fixed string
                // resource.
                ToastUtil.showToast(activity, activity.getString(R.string.get_token_error));
                HashMap<String, Object> map = new HashMap<>();
                map.put("retCode", "-1");
                map.put("retMsg", activity.getString(R.string.return_msg_get_token_error));
                map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                Gson gson = new Gson();
                String output = gson.toJson(map);
                activity.setResultToWebView(paramsMap, output);
            }
        });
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
