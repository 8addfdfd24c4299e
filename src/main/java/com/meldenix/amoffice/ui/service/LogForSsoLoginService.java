/*
 * Reports an SSO login for the given sysID to the server in the background, then stops the
 * service. onStartCommand passes the sysID extra to sendLoginLog, which fires MoApi.logSsoLogin
 * asynchronously. The Retrofit callback sends any non-empty body to handleLoginLogResponse and
 * calls stopSelf on every outcome, so the service lives only as long as that one request.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.DefaultResponseBean;
import com.meldenix.amofficebase.utils.AppUtils;

import app.util2.ResponseParser;
import app.util2.SessionHelper;
import avatar.MoApi;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogForSsoLoginService extends Service {

    private static final Logger logger = Logger.getLogger(LogForSsoLoginService.class);

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(6000, this, intent);

        // super.onStartCommand returns a sticky start mode, so a restarted service can receive a
        // null intent; with no sysID to report, it stops at once.
        if (intent != null) {
            String sysID = intent.getStringExtra("sysID");
            sendLoginLog(sysID);
        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendLoginLog(String sysID) {
        Callback<String> callback = new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {
                String jsonString = SessionHelper.getResponseBody(response);
                if (!TextUtils.isEmpty(jsonString)) {
                    handleLoginLogResponse(jsonString);
                }
                // The stop runs whether or not the body was parsed, so an empty reply still ends
                // the service.
                stopSelf();
            }

            @Override public void onFailure(Call<String> call, Throwable t) {
                stopSelf();
            }
        };

        MoApi api = new MoApi();
        api.logSsoLogin(callback, sysID);
    }

    private void handleLoginLogResponse(String jsonString) {

        ResponseParser.parseResponse(jsonString, DefaultResponseBean.class, new ResponseParser.DataCallback() {

            // Only a retCode of "-1" is logged; any other failure code passes silently, and so
            // does every success.
            @Override public void onFail(Object data, String retCode, String retMsg) {
                logWebViewLoginFailure((DefaultResponseBean.ResponseCommonDataBean) data, retCode, retMsg);
            }

            @Override public void onSuccess(Object data, String retCode, String retMsg) {
                handleSuccess((DefaultResponseBean.ResponseCommonDataBean) data, retCode, retMsg);
            }

            public void handleSuccess(DefaultResponseBean.ResponseCommonDataBean data, String retCode, String retMsg) {
            }

            @Override public void onException(Exception e) {
                logger.error("解析系统消息数异常！[" + e.getMessage() + "]", e);
            }

            public void logWebViewLoginFailure(DefaultResponseBean.ResponseCommonDataBean defaultResponse, String retCode, String retMsg) {
                if ("-1".equals(retCode)) {
                    logger.error("记录WebView登陆日志失败[" + retMsg + "]");
                }
            }
        });
    }
}
