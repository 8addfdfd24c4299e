/*
 * Refreshes session-related data in the background each time it is started. onStartCommand starts
 * several independent steps in order: the current user's record for syncing the local user table,
 * the encryption IV key when the stored sys id or user name is missing, the app version check, the
 * feedback message count and the latest WPS version. It then asks AppLogUtils to upload log files.
 * Results come back through callbacks that write shared preferences, the user database or a
 * broadcast, and most callback paths end with stopSelf.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VersionResponseBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;


import app.db2.UserDatabaseHelper;
import app.util2.AppLogUtils;
import app.util2.AppUpdateHelper;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import avatar.MoApi;

import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 刷新版本号、USER表 单位部门
 */
public class GestureLoginService extends Service {
    private final static Logger logger = Logger.getLogger(GestureLoginService.class);

    /**
     * One MoApi instance serves every request started from this service.
     */
    private MoApi apiClient = new MoApi();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(5000,this, intent);

        fetchUserInfo();
        ensureSession();
        checkAppVersion();
        updateFeedbackUnread();

        fetchWpsVersion();
        // the app's event log of the sessions so far goes to the log server
        AppLogUtils.getInstance().uploadLogFiles(this);
        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchUserInfo(){
        // Without a connection nothing is requested, and this step does not stop the service.
        if (NetworkUtils2.isNetworkConnecting(this)) {

            CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
            Callback<String> callback = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseBody = SessionHelper.getResponseBody(response);
                    if (!TextUtils.isEmpty(responseBody)) {
                        handleUserInfo(responseBody);
                    } else {
                        stopSelf();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    stopSelf();
                }
            };
            // The callback is built first, but a request goes out only when a current user is
            // cached; the id from getYstID selects the record.
            if (currentUser != null) {
                apiClient.getUserById(callback, currentUser.getYstID());
            }
        }
    }
    private void ensureSession() {
        String sysId = ((MainApplication)getApplicationContext()).getSysId();
        String ystUserName = ((MainApplication)getApplicationContext()).getYstUserName();
        // The key request runs only when either value is empty; when both are set this step does
        // nothing.
        if( TextUtils.isEmpty(sysId) || TextUtils.isEmpty(ystUserName) ){
            Callback<String> callback = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseBody = SessionHelper.getResponseBody(response);
                    if (!TextUtils.isEmpty(responseBody)) {
                        // This is the SessionHelper in user.session, not the imported app.util2
                        // one; it receives the service as context together with the raw body.
                        user.session.SessionHelper.fetchEncryptIvKey(GestureLoginService.this, responseBody);
                    } else {
                        stopSelf();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    stopSelf();
                }
            };
            apiClient.get3desIvKey(callback);
        }
    }
    private void checkAppVersion() {
        AppUpdateHelper.checkUpdate(new AppUpdateHelper.UpdateCallback() {
            @Override
            public void onFailed() {
                stopSelf();
            }

            @Override
            public void onRetErr(String retCode, String retMsg) {
                logger.error("从服务器获取移事通办公最新版本出错[" + retMsg + "]");
                stopSelf();
            }

            @Override
            public void onRetOk(MoVersionResponseDataBean appVersion) {
                // The broadcast is limited to this app's package. Receivers tell the outcomes
                // apart by whether the "app_update_bean" extra is present, and only this path
                // carries it, with the newer version.
                Intent intent = new Intent("app_update_action");
                intent.setPackage(getPackageName());
                intent.putExtra("app_update_bean",appVersion);
                sendBroadcast(intent);
                stopSelf();
            }

            @Override
            public void onNoUpgrade() {
                // The same action without the extra signals that no newer version was found.
                Intent intent = new Intent("app_update_action");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                stopSelf();
            }
        });
    }

    private void fetchWpsVersion() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = SessionHelper.getResponseBody(response);
                if (!TextUtils.isEmpty(responseBody)) {
                    handleWpsVersion(responseBody);

                } else {
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                stopSelf();
            }
        };

        // Unlike the other MoApi calls here, this one is also given the service as context.
        apiClient.getWpsLatestVersion(this, callback);
    }

    private void handleUserInfo(String responseBody) {
        ResponseParser.parseBean( responseBody, OwnUserBean.class,new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsSuccess(Object ownUserBean) {
                saveUsers((OwnUserBean) ownUserBean);
            }

            @Override
            public void parseBeanIsFail(Object ownUserBean) {
                onParseFailure((OwnUserBean) ownUserBean);
            }

            @Override
            public void parseBeanException(Exception e) {
                logger.error("获取用户信息失败[解析失败]");
            }

            // A parsed but unsuccessful user response is dropped without logging.
            public void onParseFailure(OwnUserBean ownUserBean) {
                return;
            }

            public void saveUsers(OwnUserBean ownUserBean) {
                List<UsersBean> users = ownUserBean.getData();
                // Only a non-empty list is synced, and only when a user is cached at the time the
                // response is handled.
                if (users != null && users.size() > 0) {
                    CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
                    if (currentUser != null) {
                        UserDatabaseHelper.getInstance(currentUser).syncUserOtherOrgs(users);
                    }
                }
            }
        });
        // The service stops right after the body is handed to parseBean, whichever callback the
        // parse takes.
        stopSelf();
    }

    private void handleWpsVersion(String responseBody) {
        ResponseParser.parseResponse(responseBody, VersionResponseBean.class, new ResponseParser.DataCallback() {

            @Override
            public void onSuccess(Object versionResponseDataBean,
                                  String retCode, String retMsg) {
                saveWpsVersion((VersionResponseBean.VersionResponseDataBean) versionResponseDataBean, retCode, retMsg);
            }

            @Override
            public void onFail(Object versionResponseDataBean,
                               String retCode, String retMsg) {
                logWpsError((VersionResponseBean.VersionResponseDataBean) versionResponseDataBean, retCode, retMsg);
            }

            @Override
            public void onException(Exception e) {
                logger.error(e);
            }

            public void saveWpsVersion(VersionResponseBean.VersionResponseDataBean versionResponseDataBean,
                                        String retCode, String retMsg) {
                // The raw response body, not the parsed bean, is stored under "wpsVersionInfo",
                // and only for retCode "1" or "2"; "0" and any other code leave the stored value
                // unchanged.
                if( !"0".equals(retCode) ) {
                    if("1".equals(retCode) || "2".equals(retCode)) {
                        SharedPrefUtils.putSharedPreference(GestureLoginService.this,"wpsVersionInfo",responseBody);
                    }
                }
            }

            public void logWpsError(VersionResponseBean.VersionResponseDataBean versionResponseDataBean,
                                     String retCode, String retMsg) {
                // Only retCode "-99" is logged; other failure codes pass without a trace.
                if("-99".equals(retCode)){
                    logger.error("从服务器获取WPS最新版本出错[" + retMsg + "]");
                }
            }
        });
        stopSelf();
    }

    public void updateFeedbackUnread() {
        SessionHelper.fetchMsgCount(this, new SessionHelper.MsgCountCallback() {
            @Override
            public void onMsgCountReady(int msgCount) {
                CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
                if (currentUser != null) {
                    // The flag is kept per user by appending the user id to "feedbackReplyUnread".
                    // Any positive count stores true and zero or less stores false. This path does
                    // not stop the service.
                    if (msgCount > 0) {
                        SharedPrefUtils.putSharedPreference(GestureLoginService.this,"feedbackReplyUnread" + currentUser.getYstID(),true);
                    } else {
                        SharedPrefUtils.putSharedPreference(GestureLoginService.this,"feedbackReplyUnread" + currentUser.getYstID(),false);
                    }
                }
            }
        });
    }
}
