/*
 * Drives the account settings screen by pulling remote config, user info and Wi-Fi details through
 * AppInfoApi callbacks. It also restores cached config lists from encrypted shared preferences,
 * flags stale local files and sums message counters. The session user is captured once in the
 * constructor, so later methods see that snapshot or null. Results reach the view through its
 * callbacks or through writes to shared preferences and the ApplicationData cache. Config failures
 * also go to logoutCallback, which maps error kinds to view dialogs.
 */
package app.presenter;

import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.model.bean.ConfigResponseDataBeanV2;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.model.bean.UserInfoResponseDataBean;
import com.meldenix.amoffice.model.bean.WifiResponseDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.api.AppInfoApi;
import app.data.ApplicationData;
import app.db2.FileInfoDbHelper;
import app.util2.SessionHelper;
import callback.AccountSettingsContract;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class MainPresenter implements AccountSettingsContract.Presenter {
    private final Logger log = Logger.getLogger(MainPresenter.class);

    private AccountSettingsContract.View2 view;
    private CacheDataBean.UserDataBean userData;

    public MainPresenter(AccountSettingsContract.View2 view) {
        this.view = view;
        userData = SessionHelper.getCurrentUser();
    }

    /**
     * On success the current app version code is stored under "appVersion" before the config is
     * applied, and then the view receives the response retCode. On failure the view is told first,
     * and the code is then dispatched to logoutCallback.
     */
    @Override
    public void fetchConfig(boolean isSetting) {
        AppInfoApi.fetchConfig(isSetting, new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean response) {
                ConfigResponseDataBeanV2 config = (ConfigResponseDataBeanV2) response;
                handleConfig(config);
            }

            @Override
            public void onFailed(String retCode, String retMsg) {
                view.getConfigFailed();
                user.session.SessionHelper.dispatchErrorCode(retCode, retMsg, logoutCallback);
            }

            public void handleConfig(ConfigResponseDataBeanV2 config) {
                SharedPrefUtils.putSharedPreference(view.getContext(), "appVersion", AppUtils.getAppVersionCode(view.getContext()));
                user.session.SessionHelper.updateAppConfig(config);
                view.getConfigSuccess(config.getRetCode());
            }
        });
    }

    /**
     * Both fetches are asynchronous and only start here, so their results play no part in the
     * gesture decision below. Gesture login is shown whenever "hasLogout" is false or missing, and
     * false is written back so the key exists afterwards.
     */
    @Override
    public void checkLoginState() {
        fetchUserInfo();
        fetchWifiInfo();
        boolean hasLogout = (boolean) SharedPrefUtils.getSharedPreference(view.getContext(), "hasLogout", false);
        if (!hasLogout) {
            view.turnToGestureLogin();
            SharedPrefUtils.putSharedPreference(view.getContext(), "hasLogout", false);
        }
    }

    private void fetchWifiInfo() {
        AppInfoApi.fetchWifiInfo(new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean response) {
                WifiResponseDataBean wifi = (WifiResponseDataBean) response;
                handleWifiInfo(wifi);
            }

            @Override
            public void onFailed(String retCode, String retMsg) {
                // A failed Wi-Fi fetch is only logged and leaves the cached SSID and BSSID as they
                // were.
                log.error("interface-getWifiInfo error,retCode[" + retCode + "],retMsg[" + retMsg + "]");
            }

            // An empty BSSID or SSID leaves the cached value untouched, and nothing is saved when
            // there is no cache or no global section.
            public void handleWifiInfo(WifiResponseDataBean wifi) {
                String BSSID = wifi.getBSSID();
                String SSID = wifi.getSSID();
                CacheDataBean cache = ApplicationData.getInstance().getCacheData(view.getContext());
                if (cache != null) {
                    CacheDataBean.GlobalDataBean global = cache.getGlobal();
                    if (global != null) {
                        if (!TextUtils.isEmpty(BSSID)) {
                            global.setBSSID(BSSID);
                        }
                        if (!TextUtils.isEmpty(SSID)) {
                            global.setSSID(SSID);
                        }
                        ApplicationData.getInstance().saveCacheData(view.getContext());
                    }
                }
            }
        });
    }

    /**
     * Skipped entirely when there is no user or the user's desktop config hash is empty. Each of
     * the five lists is stored under a prefix plus the user's ystID, e.g. "TOP_EN_" followed by
     * the id. A list that fails to load comes back null, and the ApplicationData list then keeps
     * its previous value instead of being cleared.
     */
    @Override
    public void syncLocalConfig() {
        if (userData == null || TextUtils.isEmpty(userData.getConfigHash_deskTop())) {
            return;
        }
        // Only this list passes true, so only its absence from preferences clears the En desktop
        // hash; the other lists may be missing without that effect.
        List<ConfigDataBean> com_en = loadConfigList("COM_EN_" + userData.getYstID(), true);
        if (com_en != null) {
            ApplicationData.getInstance().setCommonEnConfig(com_en);
        }

        List<ConfigDataBean> fix_en = loadConfigList("FIX_EN_" + userData.getYstID(), false);
        if (fix_en != null) {
            ApplicationData.getInstance().setFixedEnConfig(fix_en);
        }

        List<ConfigDataBean> stable_en = loadConfigList("STABLE_EN_" + userData.getYstID(), false);
        if (stable_en != null) {
            ApplicationData.getInstance().setStableEnConfig(stable_en);
        }

        List<ConfigDataBean> top_en = loadConfigList("TOP_EN_" + userData.getYstID(), false);
        if (top_en != null) {
            ApplicationData.getInstance().setTopEnConfig(top_en);
        }

        List<ConfigDataBean> quick_en = loadConfigList("QUICK_EN_" + userData.getYstID(), false);
        if (quick_en != null) {
            ApplicationData.getInstance().setQuickEnConfig(quick_en);
        }
    }

    /**
     * Returns null in three cases: nothing is stored, SM4 decryption returns null, or the
     * decrypted text is not a valid JSON list. The last two always clear the user's En desktop
     * hash; the first does so only when isCamera is true.
     */
    private List<ConfigDataBean> loadConfigList(String key, boolean isCamera) {
        String dialStr = String.valueOf(SharedPrefUtils.getSharedPreference(view.getContext(), key, ""));
        List<ConfigDataBean> configList;

        if (!TextUtils.isEmpty(dialStr)) {
            String dial_con = new SecureCipher(view.getContext()).decryptSm4(dialStr);
            if (dial_con == null) {
                configList = null;
                userData.setConfigHash_deskTopEn("");
            } else {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<ConfigDataBean> type
                    // that erasure would otherwise lose, so Gson builds ConfigDataBean elements
                    // and not plain maps.
                    Type type = new TypeToken<List<ConfigDataBean>>() {
                    }.getType();
                    configList = gson.fromJson(dial_con, type);
                } catch (JsonSyntaxException e) {
                    configList = null;
                    log.error("解析json出错，解析的字符串为：" + dial_con, e);
                    userData.setConfigHash_deskTopEn("");
                }
            }
        } else {
            configList = null;
            if (isCamera) {
                userData.setConfigHash_deskTopEn("");
            }
        }
        return configList;
    }

    @Override
    public void fetchUserInfo() {
        AppInfoApi.fetchUserInfo(new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean response) {
                UserInfoResponseDataBean user = (UserInfoResponseDataBean) response;
                handleUserInfo(user);
            }

            @Override
            public void onFailed(String retCode, String retMsg) {
                log.error(view.getContext().getString(R.string.get_user_info_failed, retMsg));
            }

            public void handleUserInfo(UserInfoResponseDataBean user) {
                SessionHelper.updateUserInfo(user);
            }
        });
    }

    /**
     * Visits each system usage row. A row with an empty file_id lists every file of that system
     * for the user; otherwise it lists the children of that file. The per-user flag
     * "isFileOverdue" plus ystID ends true if any listed file was modified before the same moment
     * one month ago.
     */
    @Override
    public void checkFileOverdue() {
        if (userData == null) {
            return;
        }
        FileInfoDbHelper helper = FileInfoDbHelper.getInstance(view.getContext());
        List<FileInfoBean> sysFiles = helper.listSystemUsage(userData.getYstID());
        boolean isOverdue = false;
        for (int i = 0; i < sysFiles.size(); i++) {
            FileInfoBean file = sysFiles.get(i);
            List<FileInfoBean> fileList;
            if (TextUtils.isEmpty(file.getFile_id())) {
                fileList = helper.listFilesInSystem(userData.getYstID(), file.getSys_id());
            } else {
                fileList = helper.listChildFiles(file.getYst_id(), file.getSys_id(), file.getFile_id());
            }
            if (fileList != null) {
                for (int k = 0; k < fileList.size(); k++) {
                    FileInfoBean child = fileList.get(k);
                    // modify_time is compared directly with epoch milliseconds. For example, on a
                    // run on 15 March the threshold is 15 February, so a file changed on 10
                    // February marks the flag overdue.
                    long modifyTime = child.getModify_time();
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -1);
                    long timeMillis = calendar.getTimeInMillis();
                    if (timeMillis > modifyTime) {
                        isOverdue = true;
                        // break leaves only the inner loop; the outer loop still runs, but
                        // isOverdue can never return to false.
                        break;
                    }
                }
            }
        }
        SharedPrefUtils.putSharedPreference(view.getContext(), "isFileOverdue" + userData.getYstID(), isOverdue);
    }

    /**
     * Adds the cached message count of every secondary id in ConfigListHolder; an empty id list
     * gives 0.
     */
    @Override
    public int getTotalFileCount() {
        List<String> secCodes = ConfigListHolder.getInstance().getSecondaryIds();
        int totalCount = 0;
        for (int i = 0; i < secCodes.size(); i++) {
            String secCode = secCodes.get(i);
            totalCount += MsgCntCache.getInstance().getMsgCnt(secCode);
        }
        return totalCount;
    }

    /**
     * Receives error kinds from dispatchErrorCode in fetchConfig. Three of them show a view dialog
     * with the server message, while parameter and unknown errors are ignored.
     */
    private user.session.SessionHelper.ErrorHandler logoutCallback = new user.session.SessionHelper.ErrorHandler() {
        @Override
        public void onNetworkError(String retCode, String retMsg) {
            view.showUserDelete(retMsg);
        }

        @Override
        public void onServerBusy(String retCode, String retMsg) {
            view.showUserLogout(retMsg);
        }

        @Override
        public void onAuthFailed(String retCode, String retMsg) {
            view.showUserRebind(retMsg);
        }

        @Override
        public void onParamError(String retCode, String retMsg) {

        }

        @Override
        public void onUnknownError(String retCode, String retMsg) {

        }
    };

}
