/*
 * Supplies the offline-notice setting as an integer, caching it in the Push user settings and
 * asking the server only once the stored timestamp is 12 hours old. fetchOfflineNotice compares
 * last_login_time with the clock. Within the window it answers from the cached AfterOfflineNotice
 * value or the default. Otherwise it posts a JSON description of the device and reads status from
 * the reply. One HTTP result handler serves both request paths and refreshes the cache on a parsed
 * reply.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import app.context.ImClient;

import android.os.Build;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.PushConfigService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.utils.PushStatusUrl;

import java.net.URLEncoder;

import okhttp3.ResponseBody;

import org.json.JSONObject;

@ZHService
public class PushConfigServiceImpl implements PushConfigService {
    /**
     * Holds 43,200,000 and is compared with a millisecond difference, so the refresh interval is
     * 12 hours.
     */
    private static final int CHECK_SECONDS = 12 * 60 * 60 * 1000;
    private static final int DEFAULT_CONFIG = 1;

    @Override
    public void fetchOfflineNotice(final ResultCallback<Integer> callback) {

        if (callback == null) {
            return;
        }
        //本地获取上次登录时间
        String lastLoginTime = ImUserSet.getInstance(ImUserSet.Module.Push).getString("last_login_time", "");
        long lastLoginTimeInt = 0;
        if (!TextUtils.isEmpty(lastLoginTime)) {
            lastLoginTimeInt = Long.valueOf(lastLoginTime);
        }
        //若获取不到，记录当前时间为上次登录时间
        if (lastLoginTimeInt==0){
            // The timestamp is stored but lastLoginTimeInt stays 0, so the check below sees now
            // minus 0, far above the interval, and the first call still goes to the network.
            long loginTime = System.currentTimeMillis();
            ImUserSet.getInstance(ImUserSet.Module.Push).put("last_login_time", String.valueOf(loginTime));
        }
        // Example: a timestamp stored 3 hours ago gives a difference of 10,800,000 ms, under
        // 43,200,000, so the cached answer is used; a timestamp from 13 hours ago goes to the
        // server.
        if (System.currentTimeMillis() - lastLoginTimeInt < CHECK_SECONDS) {
            //未到检查间隔的周期，直接返回上次值，或默认配置
            String notice = ImUserSet.getInstance(ImUserSet.Module.Push).getString("AfterOfflineNotice", "");
            if (!TextUtils.isEmpty(notice)) {
                callback.onSuccess(Integer.valueOf(notice));
            } else {
                callback.onSuccess(DEFAULT_CONFIG);
            }
            return;
        }
        final String PushConfigRequestBody = createOfflineDeviceJson();
        final IHttpResult httpResult = new IHttpResult() {
            @Override
            public void onFailed(String reason) {
                callback.onFailed(-1, "fetch offline notice config failed,");
            }

            @Override
            public void onSuccess(ResponseBody response, int code) {
                boolean parsed = false;
                try {
                    // If the body is not JSON or has no integer "status", onFailed is called
                    // and nothing is cached.
                    String responseStr = response.string();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int status = jsonObject.getInt("status");
                    // Set before calling back so that an exception from the callback or the cache
                    // writes is only printed and does not also trigger onFailed.
                    parsed = true;
                    callback.onSuccess(status);
                    //存储该值，和本次登录时间
                    ImUserSet.getInstance(ImUserSet.Module.Push).put("AfterOfflineNotice", String.valueOf(status));
                    long currentTime = System.currentTimeMillis();
                    ImUserSet.getInstance(ImUserSet.Module.Push).put("last_login_time", String.valueOf(currentTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!parsed) {
                        callback.onFailed(-1, "fetch offline notice config failed,");
                    }
                }
            }
        };
        // ST and DEV post without a token; PRD first fetches a token for OutSysId.RECEIPT and
        // appends it, URL-encoded, as a query parameter. Any other environment sends nothing and
        // never invokes the callback.
        if (GlobalConf.ENV == ZHEnvironment.ST
                || GlobalConf.ENV == ZHEnvironment.DEV) {
            final String pushStatusUrl = PushStatusUrl.getPushStatusUrl();
             HttpHandler.inst().postBody(pushStatusUrl)
                    .addBody("application/json; charset=utf-8", PushConfigRequestBody).
                    enqueue(httpResult);

        } else if (GlobalConf.ENV == ZHEnvironment.PRD) {
            ImClient.lookupService(SystemService.class)
                    .fetchAuthToken(OutSysId.RECEIPT, new ResultCallback<String>() {
                        @Override
                        public void onFailed(int code, String reason) {
                            // A token failure is passed through with its own code and reason
                            // rather than the -1 used for HTTP failures.
                            callback.onFailed(code, reason);
                        }

                        @Override
                        public void onSuccess(String result) {
                            String token = result;
                            String pushStatusUrl = PushStatusUrl.getPushStatusUrl();
                            String encodePath = pushStatusUrl + "?token=" + URLEncoder.encode(token);
                            HttpHandler.inst().postBody(encodePath)
                                    .addBody("application/json; charset=utf-8", PushConfigRequestBody)
                                    .enqueue(httpResult);
                        }
                    });
        }

    }

    /**
     * Builds the request body by serializing the device's brand, model and OS release string with
     * the shared GSON instance.
     */
    private String createOfflineDeviceJson() {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String os_ver = Build.VERSION.RELEASE;
        offlineDevice device = new offlineDevice(brand, model, os_ver);
        return GSON.toJson(device);
    }

    private class offlineDevice {
        String brand;
        String model;
        String osVersion;

        offlineDevice(String brand, String model, String osVersion) {
            this.brand = brand;
            this.model = model;
            this.osVersion = osVersion;
        }
    }
}
