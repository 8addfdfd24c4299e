/*
 * Acts as the main screen's presenter: it restores per-user workbench, hot, recommend and banner
 * configuration from encrypted shared-preference caches into ApplicationData, and syncs
 * configuration, contacts, user info and Wi-Fi data with the server. Results go back to the
 * activity in two ways: integer message codes posted on the Handler passed to attach, and direct
 * MainContract.View2 calls. attach must run before the load and fetch methods, because it sets the
 * view, the handler and the cached user. detach undoes what initSession registered. The
 * shared-preference flags "doHailLogin" and "hasLogout" coordinate resumeLogin, fetchUserInfo,
 * loginHail and the instant-messaging login callbacks.
 */
package app.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.ChkSysDataBean;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.model.bean.ConfigResponseDataBeanV2;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.ListConfigResponseBean;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UploadConfigResponseBean;
import com.meldenix.amoffice.model.bean.UserInfoResponseDataBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.WifiResponseDataBean;
import com.meldenix.amofficebase.model.bean.AidDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.api.AppInfoApi;
import app.data.ApplicationData;
import app.db2.FileInfoDbHelper;
import app.db2.UserDatabaseHelper;
import app.util2.ResponseParser;
import app.util2.ConfigRepository;
import app.util2.HailStateHelper;
import app.util2.SessionHelper;
import app.util2.UnreadBadgeUtil;
import app.voice3.SpeechController;
import avatar.MoApi;
import callback.MainContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The expected lifecycle is: construct, attach with the view and handler, optionally
 * setUnReadListener, then initSession, then the load and fetch calls, and finally detach.
 */
public class LoginPresenter implements MainContract.Presenter {
    private final Logger log = Logger.getLogger(LoginPresenter.class);
    /**
     * Assigned only in attach. Every network callback dereferences it, so callbacks that arrive
     * before attach throw a NullPointerException.
     */
    private MainContract.View2 view;
    /**
     * Snapshot of the session user taken in attach. The config loaders clear its hash fields in
     * place when a cache is unreadable, and handleUploadConfig writes the server hash back into it
     * before saving the cache.
     */
    private CacheDataBean.UserDataBean userData;
    /**
     * Issues the Retrofit calls for listing and uploading config and for fetching contacts. The
     * responses come back as raw strings.
     */
    private MoApi api = new MoApi();
    /**
     * Carries result codes back to the view, and also schedules loginRunnable with postDelayed.
     */
    private Handler handler;
    /**
     * detach stops playback on it when it is non-null.
     */
    private SpeechController cacheTask;
    /**
     * Created by initSession. detach clears its observer so forced-offline events stop reaching a
     * detached view.
     */
    private Observation<ILoginEvent> loginObservation;
    /**
     * Held here until initSession registers it with SessionCache. detach unregisters it and resets
     * it to null.
     */
    private SessionCache.UnReadCountChangeListener unreadListener;


    @Override
    public void setUnReadListener(SessionCache.UnReadCountChangeListener listener) {
        // Only stores the listener. It takes effect when initSession runs after this call, so
        // setting it after initSession does not register it.
        unreadListener = listener;
    }
    @Override
    public void attach(MainContract.View2 view, Handler handler) {
        // Resets the per-session message counters and the pending push info, so counts from an
        // earlier session are not shown for this one.
        this.view = view;
        this.handler = handler;
        userData = getCurrentUser();
        MsgCntCache.getInstance().clearMsgCnts();
        MsgCntCache.getInstance().setPushMessageInfo(null);
    }

    /**
     * Fills five desktop lists from caches keyed by a prefix plus the user's ystID; for ystID 42
     * the keys are COM_42, FIX_42, STABLE_42, TOP_42 and QUICK_42. With no user, or an empty
     * desktop hash, all five lists are set to null.
     */
    public void loadDesktopConfig() {
        List<ConfigDataBean> commonList;
        List<ConfigDataBean> fixedList;
        List<ConfigDataBean> stableList;
        List<ConfigDataBean> topList;
        List<ConfigDataBean>quickList;
        // The hash is checked once, here. If readConfigList clears it part-way through, the
        // remaining lists are still read in this call, and the next call takes the clearing
        // branch.
        if (userData == null
                || TextUtils.isEmpty(userData.getConfigHash_deskTop())) {
            ApplicationData.getInstance().setCommonConfig(null);
            ApplicationData.getInstance().setFixedConfig(null);
            ApplicationData.getInstance().setStableConfig(null);
            ApplicationData.getInstance().setTopConfig(null);
            ApplicationData.getInstance().setQuickConfig(null);
        } else {
            // Only the common list passes true, so only a missing COM_ entry clears the desktop
            // hash. A missing entry for any of the other four just yields null.
            commonList = readConfigList("COM_" + userData.getYstID(), true);
            ApplicationData.getInstance().setCommonConfig(commonList);

            fixedList = readConfigList("FIX_" + userData.getYstID(), false);
            ApplicationData.getInstance().setFixedConfig(fixedList);

            stableList = readConfigList("STABLE_" + userData.getYstID(), false);
            ApplicationData.getInstance().setStableConfig(stableList);

            topList = readConfigList("TOP_" + userData.getYstID(), false);
            ApplicationData.getInstance().setTopConfig(topList);

            quickList = readConfigList("QUICK_" + userData.getYstID(), false);
            ApplicationData.getInstance().setQuickConfig(quickList);
        }

    }

    /**
     * 从缓存读入数据
     */
    private List<ConfigDataBean> readConfigList(String configKey, boolean shouldInvaidateHash) {
        // Reads the cached cipher text, decrypts it with SM4 through SecureCipher, and parses the
        // JSON with Gson into a list. It returns null on every failure path.
        List<ConfigDataBean> list = null;
        // The default value "" makes a missing key produce an empty string, which takes the first
        // branch below.
        String cipherText = String.valueOf(SharedPrefUtils.getSharedPreference(app, configKey, ""));
        if (TextUtils.isEmpty(cipherText)) {
            if (shouldInvaidateHash) {
                userData.setConfigHash_deskTop("");
            }
            list = null;
        } else {
            SecureCipher secureCipher = new SecureCipher(app);
            String json = secureCipher.decryptSm4(cipherText);
            // A null result from decryptSm4 counts as unreadable data. The desktop hash is cleared
            // whatever shouldInvaidateHash says, so the next loadDesktopConfig nulls all five
            // lists.
            if (json == null) {
                userData.setConfigHash_deskTop("");
                list = null;
            } else {
                try {
                    list = new Gson().fromJson(json, new TypeToken<List<ConfigDataBean>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    log.error("解析json出错，解析的字符串为：" + json, e);
                    userData.setConfigHash_deskTop("");
                    list = null;
                }

            }
        }
        return list;
    }

    /**
     * load热门工作台配置
     */
    private void loadHotConfig() {
        // Follows the same decrypt-and-parse steps as readConfigList, under the key HOT_ plus
        // ystID and the hot hash. Each failure path clears both the hot hash and the hot config.
        if (userData == null
                || TextUtils.isEmpty(userData.getConfigHash_hot())) {
            ApplicationData.getInstance().setHotConfig(null);
        } else {
            List<ConfigDataBean> list;
            String cipherText = String.valueOf(SharedPrefUtils.getSharedPreference(app, "HOT_" + userData.getYstID(), ""));
            if (TextUtils.isEmpty(cipherText)) {
                userData.setConfigHash_hot("");
                list = null;
                ApplicationData.getInstance().setHotConfig(null);
            } else {
                SecureCipher secureCipher = new SecureCipher(app);
                String json = secureCipher.decryptSm4(cipherText);
                if (json == null) {
                    userData.setConfigHash_hot("");
                    ApplicationData.getInstance().setHotConfig(null);
                } else {
                    try {
                        list = new Gson().fromJson(json, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        ApplicationData.getInstance().setHotConfig(list);
                    } catch (JsonSyntaxException e) {
                        log.error("解析json出错，解析的字符串为：" + json, e);
                        userData.setConfigHash_hot("");
                        ApplicationData.getInstance().setHotConfig(null);
                    }

                }
            }
        }
    }

    /**
     * Uses the RECOMMEND_ key and the recommend hash. A missing entry clears both the hash and the
     * config. A decryption or parse failure clears only the hash and leaves the recommend config
     * already in ApplicationData unchanged.
     */
    private void loadRecommendConfig() {
        if (userData == null
                || TextUtils.isEmpty(userData.getConfigHash_recommend())) {
            ApplicationData.getInstance().setRecommendConfig(null);
        } else {
            List<ConfigDataBean> list;
            String cipherText = String.valueOf(SharedPrefUtils.getSharedPreference(app, "RECOMMEND_" + userData.getYstID(), ""));
            if (TextUtils.isEmpty(cipherText)) {
                userData.setConfigHash_recommend("");
                list = null;
                ApplicationData.getInstance().setRecommendConfig(null);
            } else {
                SecureCipher secureCipher = new SecureCipher(app);
                String json = secureCipher.decryptSm4(cipherText);
                if (json == null) {
                    userData.setConfigHash_recommend("");
                } else {
                    try {
                        list = new Gson().fromJson(json, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        ApplicationData.getInstance().setRecommendConfig(list);
                    } catch (JsonSyntaxException e) {
                        log.error("解析json出错，解析的字符串为：" + json, e);
                        userData.setConfigHash_recommend("");
                    }
                }
            }
        }
    }

    /**
     * Loads banner data from the AID_ key into a list of AidDataBean. The failure handling matches
     * loadRecommendConfig: an empty cache clears both the hash and the config, while decryption or
     * parse failures clear only the hash.
     */
    public void loadBannerConfig() {
        if (userData == null
                || TextUtils.isEmpty(userData.getConfigHash_banner())) {
            ApplicationData.getInstance().setAidConfig(null);
        } else {
            String cipherStr = String.valueOf(SharedPrefUtils.getSharedPreference(app, "AID_" + userData.getYstID(), ""));
            if (TextUtils.isEmpty(cipherStr)) {
                userData.setConfigHash_banner("");
                ApplicationData.getInstance().setAidConfig(null);
            } else {
                SecureCipher secureCipher = new SecureCipher(app);
                String json = secureCipher.decryptSm4(cipherStr);
                if (json == null) {
                    userData.setConfigHash_banner("");
                } else {
                    try {
                        List<AidDataBean> aidList = null;
                        aidList = new Gson().fromJson(json, new TypeToken<List<AidDataBean>>() {
                        }.getType());
                        ApplicationData.getInstance().setAidConfig(aidList);
                    } catch (JsonSyntaxException e) {
                        log.error("json解析出错,解析的字符串为:" + json, e);
                        userData.setConfigHash_banner("");
                    }
                }
            }
        }
    }

    @Override
    public void fetchConfig(final boolean autoUpdateApp) {
        // Reading with a default of true means the loading indicator appears only when the flag
        // was explicitly stored as false for this user.
        boolean hasGottenLatestConfig = (boolean)
                (SharedPrefUtils.getSharedPreference(app, "SP_KEY_HAS_GOTTENT_LATEST_CONFIG" + userData.getYstID(), true));
        if(!hasGottenLatestConfig) {
            view.showMyConfigLoading();
        }
        // The autoUpdateApp flag is passed unchanged to AppInfoApi.fetchConfig.
        AppInfoApi.fetchConfig(autoUpdateApp, new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean baseResponseDataBean) {
                ConfigResponseDataBeanV2 ConfigResponseDataBeanV2 = (ConfigResponseDataBeanV2) baseResponseDataBean;
                // On success, the current version code is recorded and the per-user flag is set to
                // true, so later fetchConfig calls skip the loading indicator.
                SharedPrefUtils.putSharedPreference(app, "appVersion", AppUtils.getAppVersionCode(app));
                SharedPrefUtils.putSharedPreference(app, "SP_KEY_HAS_GOTTENT_LATEST_CONFIG" + userData.getYstID(), true);
                user.session.SessionHelper.updateAppConfig(ConfigResponseDataBeanV2);
                // Message code 1 carries the response's retCode as its obj.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = ConfigResponseDataBeanV2.getRetCode();
                message.sendToTarget();
            }

            @Override
            public void onFailed(String retCode, String retMsg) {
                Message message = handler.obtainMessage();
                message.what = 2;
                // The flag is read again at failure time. The failure text is attached to message
                // code 2 only while the flag is false; otherwise obj stays null.
                boolean hasGottenLatestConfig = (boolean)
                        (SharedPrefUtils.getSharedPreference(app, "SP_KEY_HAS_GOTTENT_LATEST_CONFIG" + userData.getYstID(), true));
                if(!hasGottenLatestConfig)  message.obj = retMsg;
                message.sendToTarget();
                // Classifies the failure through messageListener, which may post a second message
                // with code 11, 12 or 13.
                user.session.SessionHelper.dispatchErrorCode(retCode, retMsg, messageListener);
            }
        });
    }

    @Override
    public void fetchUserInfo() {
        // On success, fetchUserInfo records the old IP-tel uid and password, applies the new user
        // info, and then decides whether to start or restart the instant-messaging login.
        AppInfoApi.fetchUserInfo(new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean baseResponseDataBean) {
                UserInfoResponseDataBean userInfoResponseDataBean =
                        (UserInfoResponseDataBean) baseResponseDataBean;
                // Reads SessionHelper directly rather than the userData snapshot, and ignores the
                // response when no user is in session.
                if (getCurrentUser() == null) {
                    return;
                }
                String oldIpTelUid = getCurrentUser().getIpTelUid();
                String oldIpTelPwd = getCurrentUser().getIpTelPwd();

                SessionHelper.updateUserInfo(userInfoResponseDataBean);
                view.updateIptelEntrance();

                String newIpTelUid = getCurrentUser().getIpTelUid();
                String newIpTelPwd = getCurrentUser().getIpTelPwd();
                // If no login has been started (flag false), it logs in directly. Otherwise it
                // logs out and back in only when the uid becomes set, the uid changes, or a
                // non-empty password changes. Example: uid stays "u1" and the password goes from
                // "" to "p"; no clause matches, so there is no re-login.
                boolean doHailLogin = (boolean) (
                        SharedPrefUtils.getSharedPreference(app, "doHailLogin", false));
                if (!doHailLogin) {
                    loginHail();
                } else if ((TextUtils.isEmpty(oldIpTelUid) && !TextUtils.isEmpty(newIpTelUid))
                        || (!TextUtils.isEmpty(oldIpTelUid) && !oldIpTelUid.equals(newIpTelUid))
                        || (!TextUtils.isEmpty(oldIpTelPwd) && !oldIpTelPwd.equals(newIpTelPwd))) {
                    // The logout callback runs loginHail whatever result code it receives.
                    SDKApi.inst().logout(new SimpleCallback<Void>() {
                        @Override
                        protected void onResult(int code, Object result) {
                            loginHail();
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorCode, String message) {
                // Failures are only logged; the view is not notified.
                log.error(app.getString(R.string.get_user_info_failed, message));
            }
        });

    }

    public void fetchWifiInfo() {
        AppInfoApi.fetchWifiInfo(new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean baseResponseDataBean) {
                // Non-empty BSSID and SSID values overwrite the cached global data, and empty
                // values keep the cached ones. A missing cache or global section means nothing is
                // saved.
                WifiResponseDataBean wifiResponseDataBean = (WifiResponseDataBean) baseResponseDataBean;
                String bssid = wifiResponseDataBean.getBSSID();
                String ssid = wifiResponseDataBean.getSSID();
                CacheDataBean cacheDataBean = ApplicationData.getInstance().getCacheData(app);
                if (cacheDataBean == null) {
                    return;
                }
                CacheDataBean.GlobalDataBean globalDataBean = cacheDataBean.getGlobal();
                if (globalDataBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bssid)) {
                    globalDataBean.setBSSID(bssid);
                }
                if (!TextUtils.isEmpty(ssid)) {
                    globalDataBean.setSSID(ssid);
                }
                // Both fields are changed in memory first, so a single save persists them.
                ApplicationData.getInstance().saveCacheData(app);
            }

            @Override
            public void onFailed(String retCode, String retMsg) {
                log.error("interface-getWifiInfo error,retCode[" + retCode + "],retMsg[" + retMsg + "]");
            }
        });
    }

    @Override
    public void fetchLatestConfig() {
        // An empty body and a network failure both post code 10 with a string resource as obj. A
        // non-empty body goes to handleListConfig.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseStr = SessionHelper.getResponseBody(response);
                if (TextUtils.isEmpty(responseStr)) {
                    Message message = new Message();
                    message.what = 10;
                    message.obj = app.getString(R.string.response_data_error);
                    handler.sendMessage(message);
                } else {
                    handleListConfig(responseStr);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Message message = new Message();
                message.what = 10;
                message.obj = app.getString(R.string.server_error_hint);
                handler.sendMessage(message);
            }
        };
        api.listConfig(callback);
    }

    @Override
    public void loadConfig(boolean shouldGetLatestConfig) {
        // True asks the server for the latest list, which may in turn call loadConfig(false).
        // False uploads the local configuration.
        if(shouldGetLatestConfig) {
            fetchLatestConfig();
        }else {
            Callback<String> callback = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseStr = SessionHelper.getResponseBody(response);
                    // Empty responses and transport failures on upload are ignored silently, so
                    // the local modified flag stays set for the next sync.
                    if (TextUtils.isEmpty(responseStr)) {
                        return;
                    } else {
                        handleUploadConfig(responseStr);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            };
            api.uploadConfig(callback);
        }
    }



    @Override
    public void fetchContacts() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseStr = SessionHelper.getResponseBody(response);
                if (TextUtils.isEmpty(responseStr)) {
                    return;
                } else {
                    syncContacts(responseStr);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // The request id is the ystID prefixed with "999_"; ystID 42 gives "999_42".
        params.put("id", "999_" + userData.getYstID());
        // An empty response or a failure leaves the stored contacts untouched.
        api.getOpsnUsers(callback, params);
    }

    public void syncContacts(String content) {
        // On success, the users are handed to UserDatabaseHelper for the current session user.
        // Both parse failure paths only log.
        ResponseParser.parseBean(content, OwnUserBean.class, new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsFail(Object data) {
                OwnUserBean ownUserBean = (OwnUserBean) data;
                log.error(app.getString(R.string.sync_contact_error, ownUserBean.getMessage()));
            }

            @Override
            public void parseBeanIsSuccess(Object data) {
                OwnUserBean ownUserBean = (OwnUserBean) data;
                List<UsersBean> usersBeanList = ownUserBean.getData();
                UserDatabaseHelper.getInstance(getCurrentUser()).syncUngroupedUsers(usersBeanList);
            }

            @Override
            public void parseBeanException(Exception e) {
                log.error(app.getString(R.string.sync_contact_failed));
            }
        });
    }

    public void handleListConfig(String content) {
        // Compares the server's config hash and update time with the local hash, modified flag and
        // modify time. From that it picks one of three actions: upload local changes, merge and
        // upload, or overwrite with the server list.
        ResponseParser.parseResponse(content, ListConfigResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object bean, String errorCode, String errorDesc) {
                ListConfigResponseBean.ListConfigResponseDataBean listConfigResponseDataBean =
                        (ListConfigResponseBean.ListConfigResponseDataBean) bean;
                // The flag is stored and the loading indicator hidden on every parsed success,
                // before the error code is checked.
                SharedPrefUtils.putSharedPreference(app, "SP_KEY_HAS_GOTTENT_USER_CONFIG" + userData.getYstID(), true);
                view.hideMyConfigLoading();
                // A parsed success with a code other than "0" stops here, with no message to the
                // view.
                if ("0".equals(errorCode)) {
                    String remoteHash = listConfigResponseDataBean.getConfigHash();
                    long waiterLastUpdateTime = listConfigResponseDataBean.getLastUpdateTime();
                    String localHash = null;
                    boolean localhasModified = false;
                    long localModifyTime = 0;
                    // With no cached user, localHash stays null and modified stays false. A
                    // non-empty remote hash then reaches the final overwrite branch.
                    if (userData != null) {
                        localHash = userData.getChkConfigHash();
                        localModifyTime = userData.getConfigModifyTime();
                        localhasModified = userData.isConfigModified();
                    }
                    log.error("从paas获取工作台数据，旧Hash:" + localHash + "|新Hash:" + remoteHash);
                    // An empty server hash is treated as having no server copy, so the local
                    // configuration is uploaded.
                    if (TextUtils.isEmpty(remoteHash)) {
                        log.error("从paas获取工作台数据,新hash为空");
                        loadConfig(false);
                    } else if (remoteHash.equals(localHash)) {
                        if (localhasModified) {//之前修改未上传成功
                            log.error("hash一致，本地有更新上传");
                            loadConfig(false);
                        }
                    } else if (localhasModified) { //本地修改，且与服务端hash不一致
                        log.error("hash不一致，本地有更新");
                        // Only a strictly later local time merges; equal times fall to the
                        // overwrite branch.
                        if (localModifyTime > waiterLastUpdateTime) {
                            log.error("hash不一致，本地修改时间更迟，合并上传");
                            // The merge keeps the local ids first, then appends remote ids not
                            // already present, preserving order. For local [A, B] and remote [B,
                            // C] it gives [A, B, C].
                            List<String> newList = new ArrayList<String>();
                            newList.addAll(userData.getChkSysDatas());
                            List<ChkSysDataBean> remoteConfigList = listConfigResponseDataBean.getConfigList();
                            for (ChkSysDataBean chkSysDataBean : remoteConfigList) {
                                if (!newList.contains(chkSysDataBean.getSysId())) {
                                    newList.add(chkSysDataBean.getSysId());
                                }
                            }
                            ConfigRepository.applyOverrideIds(newList);
                            // Code 9 is posted after the override is applied, and the merged
                            // result is then uploaded.
                            handler.sendEmptyMessage(9);
                            loadConfig(false);
                        } else {
                            log.error("hash不一致，本地修改时间更早，覆盖");
                            saveConfigList(remoteHash, listConfigResponseDataBean.getConfigList());
                        }
                    } else {
                        log.error("hash不一致，本地无更新覆盖");
                        saveConfigList(remoteHash, listConfigResponseDataBean.getConfigList());
                    }
                }
            }

            @Override
            public void onFail(Object bean, String errorCode, String errorDesc) {
                log.error("从paas获取工作台数据，retCode:" + errorCode + "|retMsg:" + errorDesc);
                Message message = new Message();
                message.what = 10;
                message.obj = errorDesc;
                handler.sendMessage(message);
            }

            @Override
            public void onException(Exception e) {
                log.error(e);
                Message message = new Message();
                message.what = 10;
                message.obj = app.getString(R.string.response_data_error);
                handler.sendMessage(message);
            }
        });
    }

    public void saveConfigList(String hash, List<ChkSysDataBean> waiterList) {
        // Sends the same code 9 as the merge path, so the view gets one signal whether the server
        // list replaced the local one or was merged into it.
        ConfigRepository.applyHashOverride(hash, waiterList);
        handler.sendEmptyMessage(9);
    }

    public void handleUploadConfig(String content) {
        ResponseParser.parseResponse(content, UploadConfigResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object bean, String errorCode, String errorDesc) {
                UploadConfigResponseBean.UploadConfigResponseDataBean uploadConfigResponseDataBean = (UploadConfigResponseBean.UploadConfigResponseDataBean) bean;
                if ("0".equals(errorCode)) {
                    if (userData != null) {
                        userData.setChkConfigHash(uploadConfigResponseDataBean.getConfigHash());
                        userData.setConfigModified(false);
                        userData.setConfigModifyTime(0);
                        // Persists the updated user data so the cleared flag survives a restart.
                        ApplicationData.getInstance().saveCacheData(app);
                    }
                }
            }

            @Override
            public void onFail(Object bean, String errorCode, String errorDesc) {
            }

            @Override
            public void onException(Exception e) {
                log.error(e);
            }
        });

    }

    @Override
    public CacheDataBean.UserDataBean initSession() {
        // Registers a login-status observer. Of the reported statuses, only OFFLINE_FORCE is acted
        // on.
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver(new EventObserver<ILoginEvent>() {
            @Override
            public void onEvent(ILoginEvent event) {
                if (event.getLoginStatus() == LoginStatus.OFFLINE_FORCE) {
                    // The server's tip is toasted only when the guide is not showing and the tip
                    // is non-empty.
                    if (!ApplicationData.getInstance().isGuideShown()) {
                        String tips = event.getTips();
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtil.showLongToast(app, tips);
                        }
                    }
                    // Setting hasLogout to true makes a later resumeLogin skip the gesture-login
                    // screen.
                    SharedPrefUtils.putSharedPreference(app, "hasLogout", true);
                    view.turnToChangeCurrentUser();
                }
            }
        });
        // Only a listener supplied earlier through setUnReadListener is registered.
        if (unreadListener != null) {
            SessionCache.inst().setUnReadCountChangeListener(unreadListener);
        }
        // Returns the live session user, which may differ from the snapshot taken in attach.
        return getCurrentUser();
    }

    @Override
    public void detach() {
        // Releases what initSession and the speech controller hold. It also removes the stored
        // mCurrentIndex preference.
        if (cacheTask != null) {
            cacheTask.stopPlayback();
        }
        SharedPrefUtils.removeSharedPreference(app, "mCurrentIndex");
        if (loginObservation != null) {
            loginObservation.setObserver(null);
        }
        if (unreadListener != null) {
            SessionCache.inst().removeUnReadCountChangeListener(unreadListener);
            // Resetting to null makes a second detach skip the removal.
            unreadListener = null;
        }
    }


    @Override
    public int getMsgCount() {
        // Delegates to UnreadBadgeUtil using the application context.
        int cnt = UnreadBadgeUtil.getUnreadCount(app);
        return cnt;
    }

    @Override
    public CacheDataBean.UserDataBean getCurrentUser() {
        // Always reads SessionHelper, so it reflects user changes made after attach.
        return SessionHelper.getCurrentUser();
    }

    @Override
    public void refreshConfigs() {
        // Runs the four loaders in this order. Each loader checks its own hash, so a failure in
        // one does not stop the others.
        loadBannerConfig();
        loadDesktopConfig();
        loadHotConfig();
        loadRecommendConfig();
    }

    /**
     * 判断文件是否已过期
     * 先获取各系统的文件记录，再检查其中是否有文件的修改时间早于一个月前
     */
    @Override
    public void checkFileOverdue() {
        // Stays false when no system records exist, so an empty table stores false.
        boolean isFileOverdue = false;
        FileInfoDbHelper dbHelper = FileInfoDbHelper.getInstance(app);
        List<FileInfoBean> systemFileList = dbHelper.listSystemUsage(getCurrentUser().getYstID());
        for (int i = 0; i < systemFileList.size(); i++) {
            FileInfoBean systemFile = systemFileList.get(i);
            List<FileInfoBean> fileList = null;
            // A record without a file id stands for a whole system, so that system's files are
            // listed. Otherwise the children of that file are listed, using the record's own
            // yst_id.
            if (TextUtils.isEmpty(systemFile.getFile_id())) {
                fileList = dbHelper.listFilesInSystem(getCurrentUser().getYstID(), systemFile.getSys_id());
            } else {
                fileList = dbHelper.listChildFiles(systemFile.getYst_id(), systemFile.getSys_id(), systemFile.getFile_id());
            }
            if (fileList != null) {
                for (int j = 0; j < fileList.size(); j++) {
                    FileInfoBean fileInfo = fileList.get(j);
                    long modifyTime = fileInfo.getModify_time();
                    // The cutoff is one calendar month before now and is recomputed for each file.
                    // Calendar clamps the day, so on 31 March the cutoff falls on the last day of
                    // February.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -1);
                    long expireTime = calendar.getTimeInMillis();
                    if (expireTime > modifyTime) {
                        isFileOverdue = true;
                        // This break leaves only the inner loop. The outer loop keeps scanning,
                        // but the flag never goes back to false.
                        break;
                    }
                }
            }
        }
        // Stored per user under "isFileOverdue" plus the ystID.
        SharedPrefUtils.putSharedPreference(app, "isFileOverdue" + getCurrentUser().getYstID(), isFileOverdue);
    }


    /**
     * 计算桌面模块有多少条消息
     */

    @Override
    public int countDesktopItems() {
        // Sums the cached message counts for the ids in the top configuration; a null list gives
        // 0.
        List<ConfigDataBean> topList = ApplicationData.getInstance().getTopConfig(app);
        int msgCount = 0;
        if (topList != null) {
            for (ConfigDataBean cdb : topList) {
                msgCount = msgCount + MsgCntCache.getInstance().getMsgCnt(cdb.getId());
            }
        }
        return msgCount;
    }

    /**
     * 计算底部快捷功能总共有多少条消息
     */
    @Override
    public int countQuickItems() {
        // The "add" entry is skipped, so it never adds to the total.
        List<String> primaryIds = ConfigListHolder.getInstance().getPrimaryIds();
        int msgCount = 0;
        for (int i = 0; i < primaryIds.size(); i++) {
            String sysCode = primaryIds.get(i);
            if ("add".equals(sysCode)) {
                continue;
            }
            int count = MsgCntCache.getInstance().getMsgCnt(sysCode);
            msgCount = msgCount + count;
        }
        return msgCount;
    }
    @Override
    public void resumeLogin() {
        // 允许重新登录即时通讯账号
        SharedPrefUtils.putSharedPreference(app, "doHailLogin", false);
        // Both fetches are asynchronous. Because the flag was reset first, the success path of
        // fetchUserInfo calls loginHail unless another login has set the flag again.
        fetchUserInfo();
        fetchWifiInfo();
        //判断是不是退出重登
        boolean hasLogout = (boolean) SharedPrefUtils.getSharedPreference(app, "hasLogout", false);
        if (!hasLogout) {
            // When the last session did not end by logout or forced offline, the gesture-login
            // screen is shown.
            view.turnToGestureLogin();
        }

        // The flag is read again so that a login already started since the reset is not started
        // twice. Whichever login path runs second sees true and skips its own login.
        boolean doHailLogin = (boolean) (
                SharedPrefUtils.getSharedPreference(app, "doHailLogin", false));
        if (!TextUtils.isEmpty(SessionHelper.getCurrentUser().getHailOpenID()) && !doHailLogin) {
            loginHail();
        }
    }
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            // The password is Base64-encoded from its default-charset bytes, and the encoded
            // string's bytes are passed to LoginInfo.
            LoginInfo info = new LoginInfo(userData.getHailOpenID(),
                    Base64.encode(
                            userData.getHailOpenIdPwd().getBytes()).getBytes(), "1000");
            // Missing IP-tel credentials are passed as empty strings rather than null.
            String ipTelUid = "";
            if (!TextUtils.isEmpty(userData.getIpTelUid())) {
                ipTelUid = userData.getIpTelUid();
            }
            String ipTelPwd = "";
            if (!TextUtils.isEmpty(userData.getIpTelPwd())) {
                ipTelPwd = userData.getIpTelPwd();
            }
            SDKApi.inst().login(info, ipTelUid, ipTelPwd, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    //刷新红点
                    log.error(app.getString(R.string.zhaohu_user_login_success));
                    // Both outcomes reset hasLogout, so a later resumeLogin shows the gesture
                    // screen again.
                    SharedPrefUtils.putSharedPreference(app, "hasLogout", false);
                    notifyLoginSuccess();
                }

                @Override
                public void onFailed(int code, String error) {
                    SharedPrefUtils.putSharedPreference(app, "hasLogout", false);
                    if (error != null) {
                        log.error(error);
                        // The "NotAvailable" error is replaced by a localized message; any other
                        // non-null error is shown raw, and a null error shows nothing.
                        if ("NotAvailable".equals(error)) {
                            ToastUtil.showLongToast(app, MainApplication.getInstance().getString(R.string.zhaohu_user_login_failed));
                        } else {
                            ToastUtil.showLongToast(app, error);
                        }
                    }
                }
            });
        }
    };

    /**
     * 通知Activity登录成功
     */
    private void notifyLoginSuccess() {
        // Refreshes the unread count, then opens any pending third-party share and session detail.
        view.updateHailMsgCnt();
        view.openThirdShare();
        view.openSessionDetail();
        // 工号登录成功后拉去离线
        SDKApi.inst().getOfflineMsg();
    }
    /**
     * 登录即时通讯账号
     */
    private void loginHail() {
        //标记已发起即时通讯登录
        SharedPrefUtils.putSharedPreference(app, "doHailLogin", true);
        // With no account configured, hasLogout is cleared and no login is attempted.
        if (HailStateHelper.isHailAccountUnset()) {
            SharedPrefUtils.putSharedPreference(app, "hasLogout", false);
        } else {
            Result<LoginStatus> result = ZHOpenSDK.getManager(SystemManager.class).getLoginStatus();
            // When the status query fails, or the SDK is connecting or already connected, the
            // SDK's logged-in user is compared with the cached one before anything is done.
            if (!result.isSuc() || LoginStatus.CONNECTING == result.result()
                    || LoginStatus.CONNECT_SUCCESS == result.result()) { //状态获取失败、登录中或者已经登陆成功
                Result<IUser> loginUserResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                IUser user = null;
                if (loginUserResult.isSuc()) {
                    user = loginUserResult.result();
                }
                // A failed user lookup gives id 0 and an empty open id. These match only a cached
                // user whose hail number is 0 and whose open id is empty.
                long hailNo = user == null ? 0 : user.getId();
                String hailOpenId = user == null ? "" : user.getOpenId();
                // The same account counts as already logged in, so the success steps run without
                // reconnecting.
                if (userData.getHailNo() == hailNo && userData.getHailOpenID().equals(hailOpenId)) {  //如果是同一个主账号
                    SharedPrefUtils.putSharedPreference(app, "hasLogout", false);
                    notifyLoginSuccess();
                } else {
                    SDKApi.inst().logout(null);  // 退出即时通讯账号
                    // Removing pending callbacks first means repeated calls leave only one login
                    // queued, which runs 300 ms later.
                    handler.removeCallbacks(loginRunnable);
                    handler.postDelayed(loginRunnable, 300);
                }
            } else {
                // Every other status goes straight to a delayed login, with no logout first.
                handler.removeCallbacks(loginRunnable);
                handler.postDelayed(loginRunnable, 300);
            }
        }
    }



    /**
     * Maps error categories to message codes: authentication 11, server busy 12, network 13.
     * Parameter and unknown errors post nothing. fetchConfig's failure path uses this mapping.
     */
    private user.session.SessionHelper.ErrorHandler messageListener = new user.session.SessionHelper.ErrorHandler() {
        @Override
        public void onAuthFailed(String rawCode, String rawMsg) {
            Message message = handler.obtainMessage();
            message.what = 11;
            message.obj = rawMsg;
            message.sendToTarget();
        }

        @Override
        public void onParamError(String rawCode, String rawMsg) { }

        @Override
        public void onServerBusy(String rawCode, String rawMsg) {
            Message message = handler.obtainMessage();
            message.what = 12;
            message.obj = rawMsg;
            message.sendToTarget();
        }

        @Override
        public void onNetworkError(String rawCode, String rawMsg) {
            Message message = handler.obtainMessage();
            message.what = 13;
            message.obj = rawMsg;
            message.sendToTarget();
        }

        @Override
        public void onUnknownError(String rawCode, String rawMsg) { }
    };

    /**
     * Every preference, string and toast call in this class uses this application instance.
     */
    private MainApplication app;

    public LoginPresenter() {
        // Taken from the application singleton, so the presenter can be built before attach
        // supplies a view.
        app = MainApplication.getInstance();
    }
}
