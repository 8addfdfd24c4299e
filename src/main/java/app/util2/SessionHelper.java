/*
 * Provides static helpers around the signed-in user and the app's cached state. They read the
 * current user from ApplicationData, merge server user info, key values and configuration
 * responses into that cache and persist it, and delete the per-user preferences, databases and
 * cached files listed in removeUserData when a user is removed. The configuration updaters share
 * one pattern: a retCode of "1" replaces each stored list (an empty list becomes null), saves it,
 * then records the new hash on the current user. Alongside sit URL and query-string parsers,
 * intent forwarding for notification launches, and the push-notification dialog. That dialog's
 * close button can animate a snapshot of it onto the home screen's notification icon.
 */
package app.util2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ConfigDeskDataBean;
import com.meldenix.amoffice.model.bean.ConfigResponseDataBeanV2;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.Get3DesIvKeyResponseBean;
import com.meldenix.amoffice.model.bean.MsgCntResultBean;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.model.bean.UserInfoResponseDataBean;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.customview.CustomUrlSpan;
import com.meldenix.amoffice.ui.customview.RoundAngleImageView;
import com.meldenix.amoffice.ui.fragment.HomeFragment;
import com.meldenix.amofficebase.model.bean.AidDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import app.data.ApplicationData;
import app.db2.FileInfoDbHelper;
import app.db2.MessageDbHelper;
import avatar.MoApi;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static and the class keeps no state of its own besides the logger. Every read or
 * write goes through ApplicationData, SharedPrefUtils, MainApplication or the database helpers.
 */
public class SessionHelper {
    /**
     * Every message this class logs goes out at error level through this logger, including routine
     * hash-update records.
     */
    private static final Logger logger = Logger.getLogger(SessionHelper.class);

    /**
     * 获得当前用户实体类
     *
     * @return
     */
    public static CacheDataBean.UserDataBean getCurrentUser() {
        // Callers such as getSessionId test the result for null. updateIvKey, refreshCurrentUser
        // and showNotificationDialog use it without a check, so those methods require a signed-in
        // user.
        MainApplication application = MainApplication.getInstance();
        return ApplicationData.getInstance().getCurrentUser(application);
    }


    /**
     * 获得当前用户SessionId
     *
     * @return
     */
    public static String getSessionId() {
        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        // Starts as the empty string, so a missing user yields "" rather than null. With a user
        // present, the bean's value is returned as it is.
        String sessionId = "";
        if (userDataBean != null) {
            sessionId = userDataBean.getSessionID();
        }
        return sessionId;
    }


    /**
     * 获得当前用户SessionIdSM
     *
     * @return
     */
    public static String getSessionIdSM() {
        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        // Same fallback as getSessionId: "" when there is no current user.
        String sessionIdSM = "";
        if (userDataBean != null) {
            sessionIdSM = userDataBean.getSessionIDSM();
        }
        return sessionIdSM;
    }

    /**
     * 当前用户是否为白名单客户。
     *
     * @return true:是、false:否
     */
    public static boolean isWhiteListUser() {
        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        // The flag must be exactly "Y", compared case-sensitively. A null value, "y", any other
        // value, or having no current user all count as not whitelisted.
        if (userDataBean != null && "Y".equals(userDataBean.getIsWhiteList())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过yst账户查找用户实体类
     *
     * @param ystID
     * @return
     */
    public static CacheDataBean.UserDataBean findUserByYstId(String ystID) {
        CacheDataBean.UserDataBean userDataBean = null;
        MainApplication application = MainApplication.getInstance();
        // The cache object is used without a null check, so getCacheData must return one here;
        // only its user list may be null or empty.
        CacheDataBean cacheData = ApplicationData.getInstance().getCacheData(application);
        List<CacheDataBean.UserDataBean> userdatas = cacheData.getUserdatas();
        // An empty id or an empty list returns null. The loop does not stop at the first hit, so
        // if two cached users share the id, the last one in list order is returned.
        if (!TextUtils.isEmpty(ystID) && userdatas != null && userdatas.size() > 0) {
            for (CacheDataBean.UserDataBean userData : userdatas) {
                if (ystID.equals(userData.getYstID())) {
                    userDataBean = userData;
                }
            }
        }
        return userDataBean;
    }


    /**
     * 更新当前用户信息
     *
     * @param userInfoResponseDataBean
     */
    public static void updateUserInfo(UserInfoResponseDataBean userInfoResponseDataBean) {
        // Every field is read up front. Below, most string fields overwrite the cached user only
        // when non-empty, so a blank field in the response keeps the old value.
        String ystID = userInfoResponseDataBean.getYstID();
        String sapID = userInfoResponseDataBean.getSapID();
        String name = userInfoResponseDataBean.getName();
        String orgID = userInfoResponseDataBean.getOrgID();
        String orgName = userInfoResponseDataBean.getOrgName();
        String pathID = userInfoResponseDataBean.getPathID();
        String pathName = userInfoResponseDataBean.getPathName();
        String emailID = userInfoResponseDataBean.getEmailID();
        String smallPhotoHash = userInfoResponseDataBean.getSmallPhotoHash();
        long hailNo = userInfoResponseDataBean.getHailNo();
        String hailOpenID = userInfoResponseDataBean.getHailOpenId();
        String hailPwd = userInfoResponseDataBean.getHailPwd();
        String hailOpenIDPwd = userInfoResponseDataBean.getHailOpenIdPwd();
        String inuseID = userInfoResponseDataBean.getInuseID();
        String inuseName = userInfoResponseDataBean.getInuseName();
        String ipTelUid = userInfoResponseDataBean.getIpTelUid();
        String ipTelPwd = userInfoResponseDataBean.getIpTelPwd();
        String ipTelExt = userInfoResponseDataBean.getIpTelExt();
        String ipTel = userInfoResponseDataBean.getIpTel();
        String ipTelStatus = userInfoResponseDataBean.getIpTelStatus();
        String ipTelTemp = userInfoResponseDataBean.getIpPhone();

        // Without a current user the user fields are skipped, but the SSID/BSSID update and the
        // save further down still run.
        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        if (userDataBean != null) {
            if (!TextUtils.isEmpty(ystID)) {
                userDataBean.setYstID(ystID);
            }
            if (!TextUtils.isEmpty(sapID)) {
                userDataBean.setSapID(sapID);
            }
            if (!TextUtils.isEmpty(name)) {
                userDataBean.setName(name);
            }
            if (!TextUtils.isEmpty(orgID)) {
                userDataBean.setOrgID(orgID);
            }
            if (!TextUtils.isEmpty(orgName)) {
                userDataBean.setOrgName(orgName);
            }
            if (!TextUtils.isEmpty(pathID)) {
                userDataBean.setPathID(pathID);
            }
            if (!TextUtils.isEmpty(pathName)) {
                userDataBean.setPathName(pathName);
            }
            if (!TextUtils.isEmpty(emailID)) {
                userDataBean.setEmailID(emailID);
            }
            // Unlike its neighbours, the photo hash is written unconditionally, so an empty or
            // null value in the response clears the cached one.
            userDataBean.setSmallPhotoHash(smallPhotoHash);
            // Zero or negative numbers count as absent and leave the stored number alone.
            if (hailNo > 0) {
                userDataBean.setHailNo(hailNo);
            }
            if (!TextUtils.isEmpty(hailOpenID)) {
                userDataBean.setHailOpenID(hailOpenID);
            }
            if (!TextUtils.isEmpty(hailPwd)) {
                userDataBean.setHailPwd(hailPwd);
            }
            if (!TextUtils.isEmpty(hailOpenIDPwd)) {
                userDataBean.setHailOpenIdPwd(hailOpenIDPwd);
            }
            if (!TextUtils.isEmpty(inuseID)) {
                userDataBean.setInuseID(inuseID);
            }
            if (!TextUtils.isEmpty(inuseName)) {
                userDataBean.setInuseName(inuseName);
            }
            if (!TextUtils.isEmpty(userInfoResponseDataBean.getIsWhiteList())) {
                userDataBean.setIsWhiteList(userInfoResponseDataBean.getIsWhiteList());
            }
            // The IP-phone fields and vAccountNum are also copied without checks, so the response
            // fully replaces them, blank values included.
            userDataBean.setIpTelUid(ipTelUid);
            userDataBean.setIpTelPwd(ipTelPwd);
            userDataBean.setIpTelExt(ipTelExt);
            userDataBean.setIpTel(ipTel);
            userDataBean.setIpTelStatus(ipTelStatus);
            userDataBean.setIpPhone(ipTelTemp);
            userDataBean.setvAccountNum(userInfoResponseDataBean.getvAccountNum());
        }

        // 维护SSID、BSSID
        MainApplication application = MainApplication.getInstance();
        CacheDataBean cacheData = ApplicationData.getInstance().getCacheData(application);
        // SSID and BSSID are taken from the response with no emptiness check and are stored on the
        // shared global section rather than on the user.
        cacheData.getGlobal().setSSID(userInfoResponseDataBean.getSSID());
        cacheData.getGlobal().setBSSID(userInfoResponseDataBean.getBSSID());
        // A single save persists the cache after both the user edits and the global edits have
        // been made.
        ApplicationData.getInstance().saveCacheData(application);
    }

    /**
     * 更新工作台配置
     *
     * @param configDesk
     */
    public static void updateDeskConfig(ConfigResponseDataBeanV2.ConfigDesk configDesk) {
        // Null input is ignored, leaving the stored configuration and hash unchanged.
        if (configDesk == null) {
            return;
        }
        String retCode = configDesk.getRetCode();
        // Only "0" and "1" pass this test, and only "1" does any work; "0" and every other code
        // change nothing. Example: retCode "0" leaves all five lists and the stored desk hash as
        // they were.
        if ("0".equals(retCode) || "1".equals(retCode)) {
            if ("1".equals(retCode)) {
                String configHash = configDesk.getConfigHash();
                ConfigDeskDataBean deskDataBean = configDesk.getConfigData();
                List<ConfigDataBean> fixedConfigDataBeans = deskDataBean.getFixedConfigData();
                List<ConfigDataBean> stableConfigDataBeans = deskDataBean.getStableConfigData();
                List<ConfigDataBean> commonConfigData = deskDataBean.getConfigData();
                List<ConfigDataBean> quickConfigData = deskDataBean.getQuickConfigData();
                List<ConfigDataBean> topConfigData = deskDataBean.getTopConfigData();

                // All five lists follow the same rule. A non-empty list replaces the stored one,
                // null or empty stores null, and each store is saved right after its set call.
                if (commonConfigData != null && commonConfigData.size() > 0) {
                    ApplicationData.getInstance().setCommonConfig(commonConfigData);
                } else {
                    ApplicationData.getInstance().setCommonConfig(null);
                }
                ApplicationData.getInstance().saveCommonConfig(MainApplication.getInstance());

                if (fixedConfigDataBeans != null && fixedConfigDataBeans.size() > 0) {
                    ApplicationData.getInstance().setFixedConfig(fixedConfigDataBeans);
                } else {
                    ApplicationData.getInstance().setFixedConfig(null);
                }
                ApplicationData.getInstance().saveFixedConfig(MainApplication.getInstance());

                if (stableConfigDataBeans != null && stableConfigDataBeans.size() > 0) {
                    ApplicationData.getInstance().setStableConfig(stableConfigDataBeans);
                } else {
                    ApplicationData.getInstance().setStableConfig(null);
                }
                ApplicationData.getInstance().saveStableConfig(MainApplication.getInstance());

                if (quickConfigData != null && quickConfigData.size() > 0) {
                    ApplicationData.getInstance().setQuickConfig(quickConfigData);
                } else {
                    ApplicationData.getInstance().setQuickConfig(null);
                }
                ApplicationData.getInstance().saveQuickConfig(MainApplication.getInstance());

                if (topConfigData != null && topConfigData.size() > 0) {
                    ApplicationData.getInstance().setTopConfig(topConfigData);
                } else {
                    ApplicationData.getInstance().setTopConfig(null);
                }
                ApplicationData.getInstance().saveTopConfig(MainApplication.getInstance());

                // The hash is recorded only after all five lists are saved. With no current user
                // the lists are still replaced, but the stored hash keeps its old value.
                CacheDataBean.UserDataBean userDataBean = getCurrentUser();
                if (userDataBean != null) {
                    // 记录一下配置hash更新日志
                    logger.error("更新了工作台应用配置，retCode:" + retCode + "|旧Hash:" + userDataBean.getConfigHash_deskTop() + "|新Hash:" + configHash);
                    // Saving the cache here persists the hash; the lists were already saved
                    // separately by the save calls above.
                    userDataBean.setConfigHash_deskTop(configHash);
                    ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
                }
            }
        }
    }


    /**
     * 更新工作台配置英文版
     *
     * @param configDesk
     */
    public static void updateDeskConfigEn(ConfigResponseDataBeanV2.ConfigDesk configDesk) {
        if (configDesk == null) {
            return;
        }
        String retCode = configDesk.getRetCode();
        // There is no separate "0" branch here, but any code other than "1" still leaves the
        // English stores untouched.
        if ("1".equals(retCode)) {
            String configHash = configDesk.getConfigHash();
            ConfigDeskDataBean deskDataBean = configDesk.getConfigData();
            List<ConfigDataBean> fixedConfigDataBeans = deskDataBean.getFixedConfigData();
            List<ConfigDataBean> stableConfigDataBeans = deskDataBean.getStableConfigData();
            List<ConfigDataBean> commonConfigData = deskDataBean.getConfigData();
            List<ConfigDataBean> quickConfigData = deskDataBean.getQuickConfigData();
            List<ConfigDataBean> topConfigData = deskDataBean.getTopConfigData();

            // Mirrors updateDeskConfig, but calls only the En setters and savers and records the
            // hash in ConfigHash_deskTopEn.
            if (commonConfigData != null && commonConfigData.size() > 0) {
                ApplicationData.getInstance().setCommonEnConfig(commonConfigData);
            } else {
                ApplicationData.getInstance().setCommonEnConfig(null);
            }
            ApplicationData.getInstance().saveCommonEnConfig(MainApplication.getInstance());

            if (fixedConfigDataBeans != null && fixedConfigDataBeans.size() > 0) {
                ApplicationData.getInstance().setFixedEnConfig(fixedConfigDataBeans);
            } else {
                ApplicationData.getInstance().setFixedEnConfig(null);
            }
            ApplicationData.getInstance().saveFixedEnConfig(MainApplication.getInstance());

            if (stableConfigDataBeans != null && stableConfigDataBeans.size() > 0) {
                ApplicationData.getInstance().setStableEnConfig(stableConfigDataBeans);
            } else {
                ApplicationData.getInstance().setStableEnConfig(null);
            }
            ApplicationData.getInstance().saveStableEnConfig(MainApplication.getInstance());

            if (quickConfigData != null && quickConfigData.size() > 0) {
                ApplicationData.getInstance().setQuickEnConfig(quickConfigData);
            } else {
                ApplicationData.getInstance().setQuickEnConfig(null);
            }
            ApplicationData.getInstance().saveQuickEnConfig(MainApplication.getInstance());

            if (topConfigData != null && topConfigData.size() > 0) {
                ApplicationData.getInstance().setTopEnConfig(topConfigData);
            } else {
                ApplicationData.getInstance().setTopEnConfig(null);
            }
            ApplicationData.getInstance().saveTopEnConfig(MainApplication.getInstance());

            CacheDataBean.UserDataBean userDataBean = getCurrentUser();
            if (userDataBean != null) {
                // 记录一下配置hash更新日志
                logger.error("更新了工作台应用配置，retCode:" + retCode + "|旧Hash:" + userDataBean.getConfigHash_deskTopEn() + "|新Hash:" + configHash);
                userDataBean.setConfigHash_deskTopEn(configHash);
                ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
            }
        }
    }

    /**
     * 更新密钥
     *
     * @param dataBean
     */
    public static void updateIvKey(Get3DesIvKeyResponseBean.Get3DesIvKeyResponseDataBean dataBean) {
        // dataBean has no null check, and all four values are read before anything is stored.
        String iv = dataBean.getIv();
        String key = dataBean.getKey();
        String ivSM = dataBean.getIvSM();
        String keySM = dataBean.getKeySM();
        // The four values are always pushed to the application object through these setters, as
        // named, whatever the whitelist state.
        MainApplication.getInstance().setSysId(iv);
        MainApplication.getInstance().setYstUserName(key);
        MainApplication.getInstance().setToken(ivSM);
        MainApplication.getInstance().setYstUserId(keySM);
        // The user is dereferenced without a null check, so a signed-in user is required.
        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        // Only whitelisted users keep the values on their cached record. For everyone else the
        // four fields are overwritten with empty strings, so earlier values do not stay in the
        // cache. Example: isWhiteList "N" sets iv, key, ivSM and keySM all to "".
        if (isWhiteListUser()) {
            userDataBean.setIv(iv);
            userDataBean.setKey(key);
            userDataBean.setIvSM(ivSM);
            userDataBean.setKeySM(keySM);
        } else {
            userDataBean.setIv("");
            userDataBean.setKey("");
            userDataBean.setIvSM("");
            userDataBean.setKeySM("");
        }
        // This save writes either the new values or the blanks to disk.
        ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
    }


    /**
     * 清除当前用户信息
     */
    public static void refreshCurrentUser() {
        // Despite the name, this deletes the current user's cached data through removeUserData. A
        // current user is required, because removeUserData reads its id directly.
        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        removeUserData(userDataBean);
    }

    /**
     * 清除指定用户信息
     *
     * @param userDataBean
     */
    public static void removeUserData(CacheDataBean.UserDataBean userDataBean) {
        // Every per-user preference key, database name and query below is derived from this id.
        MainApplication application = MainApplication.getInstance();
        String ystID = userDataBean.getYstID();

        CacheDataBean cacheData = ApplicationData.getInstance().getCacheData(application);
        List<CacheDataBean.UserDataBean> userdatas = cacheData.getUserdatas();
        if (userdatas != null && userdatas.size() > 0) {
            // List.remove drops the first element equal to the bean, so the bean passed in must
            // match an entry in the cached list for that entry to disappear.
            userdatas.remove(userDataBean);
        }

        // 登录失败密码输错次数记录
        SharedPrefUtils.removeSharedPreference(application, ystID + "_inputPwdErrorTimes");

        // Keys come in two shapes: the id followed by a suffix, or a prefix followed by the id. A
        // new per-user preference has to be removed here with exactly the shape it was stored
        // under, or it will remain after the user is removed.
        SharedPrefUtils.removeSharedPreference(application, ystID + "_mostErrorTime");
        SharedPrefUtils.removeSharedPreference(application, ystID + "_gestureLoginTime");
        // 无头像记录
        SharedPrefUtils.removeSharedPreference(application, "noheadimage" + ystID);


        // 广告条缓存
        SharedPrefUtils.removeSharedPreference(application, "AID_" + ystID);

        // 为您推荐配置
        SharedPrefUtils.removeSharedPreference(application, "RECOMMEND_" + ystID);
        // 头条配置
        SharedPrefUtils.removeSharedPreference(application, "HOT_" + ystID);

        // 工作台配置
        SharedPrefUtils.removeSharedPreference(application, "COM_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "FIX_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "STABLE_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "TOP_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "QUICK_" + ystID);
        // 工作台英文版配置
        SharedPrefUtils.removeSharedPreference(application, "COM_EN_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "FIX_EN_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "STABLE_EN_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "TOP_EN_" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "QUICK_EN_" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "specialBean_" + ystID);

        // 是否已经使用过的标记
        SharedPrefUtils.removeSharedPreference(application, "hadUsed" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "notHasNumPwd" + ystID);

        // 字体大小设置
        SharedPrefUtils.removeSharedPreference(application, "app_text_size_switch_" + ystID);

        // 隐身模式
        SharedPrefUtils.removeSharedPreference(application, "mInStealthMode" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "contact_recommend" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "isFileOverdue" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "timeKnownFileOverdue" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "contact_my_user" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "isMoAssistantSpeechOpen" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "contact_no_longer_remind_del_my_user" + ystID);

        SharedPrefUtils.removeSharedPreference(application, "SP_KEY_HAS_GOTTENT_LATEST_CONFIG" + ystID);
        SharedPrefUtils.removeSharedPreference(application, "SP_KEY_HAS_GOTTENT_USER_CONFIG" + ystID);


        // 若为最后登录的用户则退出登录
        String lastLoginUserID = cacheData.getGlobal().getLastLoginUserID();
        // Runs only when the removed user is the last one logged in. The SDK session is ended,
        // hasLogout is stored as true, and the last-login id is cleared in memory; the final save
        // persists that. An empty last-login id never matches.
        if (!TextUtils.isEmpty(lastLoginUserID) && lastLoginUserID.equals(ystID)) {
            SDKApi.inst().logout(null);
            boolean isLogout = true;
            SharedPrefUtils.putSharedPreference(application, "hasLogout", isLogout);
            cacheData.getGlobal().setLastLoginUserID("");
        }

        // 删除用户分库
        String dbName = "amoffice_db_" + ystID;
        // Context.deleteDatabase returns false without error when the named database does not
        // exist, so users who never created one pass through this step.
        application.deleteDatabase(dbName);

        // 删除web缓存分库
        dbName = "db_web_user_cache_" + ystID;
        application.deleteDatabase(dbName);

        // 删除对应用户的本地文件缓存
        List<FileInfoBean> deletedFileInfos = FileInfoDbHelper.getInstance(application).deleteByUser(ystID);
        FileUtils2.deleteFiles(deletedFileInfos);

        // 类型为5、6的文件需额外删除
        for (FileInfoBean fileInfoBean : deletedFileInfos) {
            int type = fileInfoBean.getFile_type();
            if (5 == type || 6 == type) {
                ArchiveHelper.deleteFile(application, fileInfoBean);
            }
        }

        // 删除对应用户的本地笔记相关缓存文件
        app.note.util.FileUtils2.deleteNoteData(application, ystID);

        // 删除对应用户的推送消息缓存文件
        List<PushMessageInfoBean> messageInfoBeans = MessageDbHelper.getInstance(application).queryMessages(ystID);
        PushHelper.deleteCachedFiles(messageInfoBeans, application);
        MessageDbHelper.getInstance(application).deleteMessagesForUser(ystID);

        // This save persists both the user's removal from the list and any cleared last-login id.
        ApplicationData.getInstance().saveCacheData(application);
    }


    /**
     * 产生一个大写的uuid
     *
     * @return
     */
    public static String generateUpperUuid() {
        // Gives the standard 36-character form with hyphens, upper-cased;
        // "123e4567-e89b-12d3-a456-426614174000" becomes "123E4567-E89B-12D3-A456-426614174000".
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        return uuidStr.toUpperCase(Locale.getDefault());
    }


    /**
     * 产生个uuid
     *
     * @return
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        // Removing the four hyphens leaves 32 lowercase hex characters, such as
        // "123e4567e89b12d3a456426614174000".
        uuidStr = uuidStr.replaceAll("-", "");
        return uuidStr;
    }


    /**
     * 获得键值
     *
     * @param map
     * @param key
     * @return
     */
    public static String getMapValue(HashMap<String, String> map, String key) {
        // Returns "" for a null map, a missing key or a key mapped to null, so callers never
        // receive null.
        if (map == null || map.get(key) == null) {
            return "";
        } else {
            return map.get(key);
        }
    }

    /** Callers also read parameters under these names; they give what getMapValue gives. */
    public static String getParam(HashMap<String, String> map, String key) {
        return getMapValue(map, key);
    }

    public static String getValue(HashMap<String, String> map, String key) {
        return getMapValue(map, key);
    }


    /**
     * 处理网页中含空格URL
     *
     * @param url
     * @return
     */
    public static URI toUri(String url) {
        // Failure returns null rather than throwing, so callers must check the result.
        URI uri = null;
        try {
            url = url.replaceAll(" ", "%20");
            uri = new URI(url);
        } catch (Exception e) {
            logger.error("解析网页URL失败[" + e.getMessage() + "]", e);
        }
        return uri;
    }


    /**
     * 对url参数进行中文encode编码
     *
     * @param url
     * @return
     */
    public static String encodeChineseChars(String url) {
        // On any failure the url is returned unchanged, because it is reassigned only after the
        // whole rebuild succeeds.
        try {
            boolean changed = false;
            StringBuilder sb = new StringBuilder();
            Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
            Matcher matcher = pattern.matcher(url);
            int j = 0;
            while (matcher.find()) {
                changed = true;
                int start = matcher.start();
                int end = matcher.end();
                // Copies the plain text between the end of the previous match (j) and the start of
                // this one.
                if (j < start) {
                    sb.append(url.substring(j, start));
                }
                String chineseChars = url.substring(start, end);
                // Each run is percent-encoded from its UTF-8 bytes. Example: "a?q=中文&x=1" becomes
                // "a?q=%E4%B8%AD%E6%96%87&x=1".
                chineseChars = URLEncoder.encode(chineseChars, "UTF-8");
                sb.append(chineseChars);
                j = end;
            }
            // With no match the original string is returned untouched. Otherwise the tail after
            // the last run is appended; j never exceeds the length, so that tail may be empty.
            if (changed) {
                if (j <= url.length()) {
                    sb.append(url.substring(j));
                }
                url = sb.toString();
            }
        } catch (Exception e) {
            logger.error("encode中文字符失败[" + e.getMessage() + "]", e);
        }
        return url;
    }


    /**
     * 解析请求传递的参数
     *
     * @param paramus
     */
    public static HashMap<String, String> parseQueryParams(String paramus) {
        // Always returns a map, which is empty for null or "" input.
        HashMap<String, String> params = new HashMap<>();
        if (paramus == null || "".equals(paramus)) {
            return params;
        }
        try {
            // Splits on "&" and then on "="; only the value is URL-decoded, the key is used raw. A
            // pair without "=" maps to "", a value containing "=" is cut at the second "=", and a
            // repeated key keeps its last value. Example: "a=1&b=x%20y&c&a=2" gives {a=2, b="x y",
            // c=""}.
            String[] urlParams = paramus.split("\\&");
            if (urlParams != null && urlParams.length > 0) {
                for (String str : urlParams) {
                    String[] param = str.split("=");
                    String decodeValue = param.length < 2 ? "" : URLDecoder.decode(param[1], "UTF-8");
                    params.put(param[0], decodeValue);
                }
            }
        } catch (Exception e) {
            // A decoding error, such as a malformed "%" escape, ends the loop: pairs after it are
            // lost and earlier ones are kept.
            logger.error("解析传递参数失败[" + e.getMessage() + "]", e);
        }
        return params;
    }


    /**
     * 获得URL所指向的类型，4为网页，无法识别时返回-1
     *
     * @param uri
     * @return
     */
    public static int getUriType(Uri uri) {
        // Any scheme that starts with "http" after lower-casing returns 4, while the custom scheme
        // below is compared case-sensitively. Within that scheme, sysId takes precedence over
        // optype, which takes precedence over the host check. Example: "?sysId=A&optype=B" returns
        // 1, no parameters with host "zhjump" returns 3, and any other host returns -1.
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            if (uri.getScheme().toLowerCase().startsWith("http")) {
                return 4;
            } else if (TextUtils.equals("cmbmobileoa", uri.getScheme())) {
                if (!TextUtils.isEmpty(uri.getQueryParameter("sysId"))) {
                    return 1;
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("optype"))) {
                    return 2;
                } else {
                    switch (uri.getHost()) {
                        case "zhjump":
                            return 3;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 转发通知栏消息
     *
     * @param activity
     * @param src
     * @param des
     */
    public static void forwardNotificationIntent(Activity activity, Intent src, Intent des) {
        // Extras are only logged here; the decision about what to copy comes later.
        if (src.getExtras() == null) {
            logger.error("点击通知栏intent为空" + src.toString());
        } else {
            for (String key : src.getExtras().keySet()) {
                logger.error("点击通知栏intent不为空key" + key + "|value:[" + src.getExtras().get(key) + "]");
            }
        }

        // 是否第三方分享进入
        boolean isThirdShare = src.getBooleanExtra("isThirdShare", false);
        // 是否是push点击进入
        boolean pushNotification = SessionHelper.hasNotificationContent(activity);

        // url跳转内容
        int uriType = SessionHelper.getUriType(activity.getIntent().getData());

        // The push check and uriType come from activity.getIntent(), while extras and data are
        // copied from src. Third-party share or push launches copy extras only. A recognised URL
        // launch (type other than -1) copies extras plus src's data. Any other launch leaves des
        // untouched.
        if (isThirdShare || pushNotification) {
            //第三方消息分享或系统推送，仅传递附加消息
            Bundle bundle = src.getExtras();
            if (bundle != null) {
                des.putExtras(bundle);
            }
        } else if (uriType != -1) {
            //由url跳转进入
            Bundle bundle = src.getExtras();
            if (bundle != null) {
                des.putExtras(bundle);
            }
            des.setData(src.getData());
        }
    }

    /**
     * 是否push点击进入
     *
     * @param activity
     * @return
     */
    public static boolean hasNotificationContent(Activity activity) {
        // Returns true when the "content" extra is non-empty or AppFunc holds the one value
        // compared here.
        String content = activity.getIntent().getStringExtra("content");
        return !TextUtils.isEmpty(content) || "zhaohu".equals(activity.getIntent().getStringExtra("AppFunc"));
    }

    /**
     * 申请或释放音频焦点
     *
     * @param context
     * @param request
     * @return
     */
    public static boolean requestAudioFocus(Context context, boolean request, AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener) {
        boolean ret = false;
        // A null context returns false without touching audio focus.
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (request) {
                // Requests transient focus on the music stream. Only a granted request returns
                // true; any other result returns false.
                if (am.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ret = true;
                }
            } else {
                // Focus is released by listener, so the listener passed here must be the same one
                // used for the request.
                if (am.abandonAudioFocus(mAudioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ret = true;
                }
            }
        }
        return ret;
    }


    /**
     * 播放脉冲动画
     *
     * @param view
     * @param time 时长
     */
    public static void playPulseAnimation(View view, int time) {
        // The six scale values are placed at equal steps of the animation's progress. The view
        // dips to 95%, swells to 110% and settles back at full size; time is in milliseconds.
        float[] scaleArray = {0.95f, 1.0f, 1.05f, 1.1f, 1.05f, 1.0f};
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                scaleArray);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                scaleArray);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(time);
        animatorSet.start();
    }


    /**
     * 显示通知弹窗
     *
     * @param context
     * @param pushMessageInfoBean
     */
    public static void showNotificationDialog(final Context context, final PushMessageInfoBean pushMessageInfoBean) {
        // A null message does nothing, not even marking it as shown.
        if (pushMessageInfoBean == null) {
            return;
        }

        // 将未读通知记录更改为已弹出
        pushMessageInfoBean.setShowed(true);
        // The message is marked shown in memory and in the database, and the unread broadcast is
        // sent, before any UI is built. So it counts as shown even if building the dialog fails.
        // The current user's id is read without a null check.
        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        MessageDbHelper.getInstance(context).updateShowedState(pushMessageInfoBean.getId(), userDataBean.getYstID(), pushMessageInfoBean.isShowed());
        UnreadBadgeUtil.sendUnreadChangeBroadcast(context);


        // Captured here so the ShowNotification event logged at the end carries the time the
        // dialog started.
        final String currentTime = DateUtil.formatServerTimeWithMillis(context);
        // The same single-entry params map is reused by every event this dialog logs.
        final Map<String, String> params = new HashMap<>();
        params.put("notificationId", String.valueOf(pushMessageInfoBean.getId()));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        // The dialog is shown first and its window configured afterwards. Layout size, transparent
        // background and finally the custom content view are applied to the already shown window.
        dialog.show();
        Window window = dialog.getWindow();
        final LinearLayout dialogLinearlayout = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.act_notification_dialog, null);
        final FrameLayout frameLayout = (FrameLayout) dialogLinearlayout.findViewById(R.id.rl_image);
        final RoundAngleImageView imageView = (RoundAngleImageView) dialogLinearlayout.findViewById(R.id.iv);
        final ProgressBar progressBar = (ProgressBar) dialogLinearlayout.findViewById(R.id.loading_pb);
        TextView titleTextView = (TextView) dialogLinearlayout.findViewById(R.id.title);
        TextView contentTextView = (TextView) dialogLinearlayout.findViewById(R.id.message);
        // 修改分享、关闭按钮大小
        int btnWidth = context.getResources().getDimensionPixelSize(R.dimen.dp30);
        Bitmap bitmapShare = BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_share);
        Bitmap bitmapClose = BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_close);
        // 分享图标
        ImageView shareImageView = (ImageView) dialogLinearlayout.findViewById(R.id.iv_share);
        ViewGroup.LayoutParams layoutParamsShare = shareImageView.getLayoutParams();
        // The share icon keeps a fixed height of btnWidth and scales its width by the bitmap's
        // aspect ratio; a 60x40 bitmap with btnWidth 90 gives 135x90.
        layoutParamsShare.width = (int) (btnWidth * ((double) bitmapShare.getWidth() / bitmapShare.getHeight()));
        layoutParamsShare.height = btnWidth;
        shareImageView.setLayoutParams(layoutParamsShare);
        shareImageView.setImageBitmap(bitmapShare);
        // 关闭图标
        ImageView closeImageView = (ImageView) dialogLinearlayout.findViewById(R.id.iv_close);
        ViewGroup.LayoutParams layoutParamsClose = closeImageView.getLayoutParams();
        layoutParamsClose.width = btnWidth;
        // The close icon works the other way round: its width is fixed at btnWidth and its height
        // is scaled by the aspect ratio, so a 40x40 bitmap stays 90x90.
        layoutParamsClose.height = (int) (btnWidth * ((double) bitmapClose.getHeight() / bitmapClose.getWidth()));
        closeImageView.setLayoutParams(layoutParamsClose);
        closeImageView.setImageBitmap(bitmapClose);
        // 分割线
        View dividerView = dialogLinearlayout.findViewById(R.id.divider_line);
        // 分享布局
        View shareLayout = dialogLinearlayout.findViewById(R.id.ll_share);
        // These are screen pixels for the current orientation; in both branches below the shorter
        // edge decides the dialog size.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // 无图片时按屏幕较短边的4/5显示, 有图片时按5/6显示
        int frameLayoutHeight;
        int frameLayoutWidth;

        // A text-only message gets a square side of 4/5 of the shorter edge. On 1080x1920 that is
        // 864, used as the frame height and the window width.
        if (TextUtils.isEmpty(pushMessageInfoBean.getPicID())) {
            if (width > height) {
                frameLayoutHeight = height * 4 / 5;
                frameLayoutWidth = frameLayoutHeight;
            } else {
                frameLayoutHeight = width * 4 / 5;
                frameLayoutWidth = frameLayoutHeight;
            }
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            layoutParams.height = frameLayoutHeight;
            frameLayout.setLayoutParams(layoutParams);
            // 是否允许分享
            if ("Y".equals(pushMessageInfoBean.getIsShare())) {
                // 允许分享
                frameLayout.setBackgroundResource(R.drawable.topcorner);
            } else {
                // 不允许分享
                dividerView.setVisibility(View.GONE);
                // Without sharing, the divider and share row are hidden and the frame uses the
                // fully rounded background.
                shareLayout.setVisibility(View.GONE);
                frameLayout.setBackgroundResource(R.drawable.cornerbg);
            }
            // Only the width is fixed; the window height wraps its content.
            window.setLayout(frameLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
            titleTextView.setText(pushMessageInfoBean.getTitle());
            if (pushMessageInfoBean.isLinked()) {
                contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // CustomUrlSpan receives the activity, the message and the dialog; the cast
                // requires the context to be an Activity.
                CustomUrlSpan span = new CustomUrlSpan((Activity) context, pushMessageInfoBean, dialog);
                String content = pushMessageInfoBean.getContent() + "\r\n[立即前往] ";
                // The span runs from the label's "[" up to, but not including, the trailing space
                // (end - 1). lastIndexOf finds the appended label even if the content already
                // contains the same text.
                int start = content.lastIndexOf("[立即前往]");
                int end = content.length();
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(span, start, end - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                contentTextView.setText(style);
            } else {
                contentTextView.setText(pushMessageInfoBean.getContent());
            }
        } else {
            // 有图片时按图片宽高比显示
            double scale = pushMessageInfoBean.getAspectRadio();
            if (scale <= 0) {
                scale = 1.0;
            }
            if (width > height) {
                frameLayoutWidth = height * 5 / 6;
                frameLayoutHeight = (int) (frameLayoutWidth * scale);
            } else {
                frameLayoutWidth = width * 5 / 6;
                frameLayoutHeight = (int) (frameLayoutWidth * scale);
            }
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            layoutParams.height = frameLayoutHeight;
            frameLayout.setLayoutParams(layoutParams);
            // 是否允许分享
            if ("Y".equals(pushMessageInfoBean.getIsShare())) {
                // 允许分享
                frameLayout.setBackgroundResource(R.drawable.topcorner);
            } else {
                // 不允许分享
                dividerView.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                // Without sharing, the image's bottom corners are rounded as well.
                imageView.setBottomRound(true);
                frameLayout.setBackgroundResource(R.drawable.cornerbg);
            }
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setLayout(frameLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 尝试读取缓存
            Bitmap bitmap = PushHelper.loadCachedBitmap(context, pushMessageInfoBean.getPicID());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                Callback<String> responseCallback = new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty body only hides the progress bar and leaves the image blank. A
                        // body that PushHelper cannot turn into a bitmap shows the failure image
                        // instead.
                        String imageBase64 = getResponseBody(response);
                        if (!TextUtils.isEmpty(imageBase64) && imageView != null) {
                            Bitmap bitmap = PushHelper.fetchPushImage(context, imageBase64);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(R.drawable.image_failed);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure hides the progress bar and shows the failure image.
                        progressBar.setVisibility(View.GONE);
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.image_failed);
                        }
                    }
                };
                // A new MoApi is created for this load. The callback holds the dialog's views, so
                // a response that arrives after dismissal still updates them.
                MoApi moApi = new MoApi();
                moApi.loadPicture(responseCallback, pushMessageInfoBean.getPicID());
            }
            // Picture notifications hide the title and text entirely, leaving only the image.
            titleTextView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            // 图片是否为可点击通知
            if (pushMessageInfoBean.isLinked()) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The time is taken at the click, before handling starts, for the log
                        // event.
                        String lastClickTime = DateUtil.formatServerTimeWithMillis(context);
                        // The dialog stays open when handling returns false; only success
                        // dismisses it and logs LinkNotification. The casts require the context to
                        // be both an Activity and a LogInfo.
                        if (PushHelper.handlePushMessage((Activity) context, pushMessageInfoBean)) {
                            // 成功后关闭
                            dialog.dismiss();
                            LogInfo logInfo = (LogInfo) context;
                            AppLogUtils.getInstance().logEventWithStart(context,
                                    "LinkNotification",
                                    logInfo.getLogViewId(),
                                    lastClickTime,
                                    params);
                        }
                    }
                });
            }
        }
        // 关闭点击
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lastClickTime = DateUtil.formatServerTimeWithMillis(context);
                // A true result means animateNotificationToHome dismisses the dialog when its
                // animation starts. Otherwise the dialog is closed here. CloseNotification is
                // logged in both cases.
                if (!SessionHelper.animateNotificationToHome(dialog, dialogLinearlayout, context)) {
                    dialog.dismiss();
                }
                LogInfo logInfo = (LogInfo) context;
                AppLogUtils.getInstance().logEventWithStart(context,
                        "CloseNotification",
                        logInfo.getLogViewId(),
                        lastClickTime,
                        params);
            }
        });
        // 分享点击
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                String lastClickTime = DateUtil.formatServerTimeWithMillis(context);
                // Captures the activity's window and writes it to screen.png in the app's external
                // files directory, overwriting it on every share.
                Bitmap bitmap = captureScreen(context);
                File phoneState = context.getExternalFilesDir(null);
                File tmpFile = new File(phoneState, "/screen.png");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tmpFile);
                    // A failed write is logged and the share still goes ahead. The stream is
                    // closed in finally either way.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                    logger.error("保存通知图片异常", e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            logger.error("保存通知图片异常", e);
                        }
                    }
                }
                // 获取截图文件的uri
                Uri shareUri = FileUtils2.getFileUri(tmpFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.setType("image/*");
                // The read and write grants apply to the URI returned by FileUtils2.getFileUri for
                // the receiving app.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The chooser has an empty title, and the dialog is dismissed right after the
                // chooser starts.
                context.startActivity(Intent.createChooser(shareIntent, ""));
                // 分享后关闭
                dialog.dismiss();
                LogInfo logInfo = (LogInfo) context;
                AppLogUtils.getInstance().logEventWithStart(context,
                        "ShareNotification",
                        logInfo.getLogViewId(),
                        lastClickTime,
                        params);
            }
        });
        // Applied last, after every view is configured. With back presses and outside touches
        // disabled, only the dialog's own buttons or a successful link close it.
        window.setContentView(dialogLinearlayout);
        dialog.setCancelable(false); //禁用back按键
        dialog.setCanceledOnTouchOutside(false);  // 禁触屏
        // The context must implement LogInfo. The show event is logged with the time captured at
        // the start.
        LogInfo logInfo = (LogInfo) context;
        AppLogUtils.getInstance().logEventWithStart(context,
                "ShowNotification",
                logInfo.getLogViewId(),
                currentTime,
                params);
    }


    /**
     * 系统公告动画跳转到用户主页
     *
     * @param dialog
     * @param view
     * @return
     */
    public static boolean animateNotificationToHome(final AlertDialog dialog, View view, Context context) {
        // Runs only when the context is a ContainerActivity currently showing HomeFragment.
        // Otherwise it returns false and the caller dismisses the dialog itself.
        if (context instanceof ContainerActivity) {
            Fragment fragment = ((ContainerActivity) context).getCurrentFragment();
            if (fragment != null && fragment instanceof HomeFragment) {
                final ImageView notificationImageView = ((HomeFragment) fragment).getNotification();
                final ImageView snapShotImageView = ((HomeFragment) fragment).getSnapShotView();
                // The dialog's view is copied into a standalone bitmap and placed on the home
                // fragment's snapshot view, which is the view that moves.
                Bitmap bitmap = captureView(view);
                snapShotImageView.setImageBitmap(bitmap);
                int pivotXTo = bitmap.getWidth();
                int pivotYTo = bitmap.getHeight();


                int[] location = new int[2];
                // The start point is the dialog view's top-left corner on screen.
                view.getLocationOnScreen(location);
                int pivotX = location[0];
                int pivotY = location[1];

                float curveAdjustX = pivotX;
                float curveAdjustY = pivotY;


                // Integer division happens before the cast, so an icon width of 49 gives 24, not
                // 24.5.
                float halfNotiWidth = (float) (notificationImageView.getWidth() / 2);
                float halfNotiHeight = (float) (notificationImageView.getHeight() / 2);


                int[] locate = new int[2];
                notificationImageView.getLocationOnScreen(locate);
                int desc_X = locate[0];
                int desc_Y = locate[1];

                // The end point is the icon's center shifted back by half the snapshot size: the
                // top-left at which a snapshot of that size would be centered on the icon.
                // Example: an icon at (980,60) sized 48x48 with a 900x600 snapshot gives endX 554
                // and endY -216.
                float endX = desc_X + halfNotiWidth - pivotXTo / 2;
                float endY = desc_Y + halfNotiHeight - pivotYTo / 2;


                // Both axes shrink from full size to 5% during the same second as the move.
                ObjectAnimator scaleXAnimationAnimator = ObjectAnimator.ofFloat(snapShotImageView, "scaleX", 1f, 0.05f);
                ObjectAnimator scaleYAnimationAnimator = ObjectAnimator.ofFloat(snapShotImageView, "scaleY", 1f, 0.05f);


                // A quadratic path whose control point (startX, endY) shares the start's x and the
                // end's y, so the curve bends toward that corner instead of running straight.
                ValueAnimator valueAnimator = ValueAnimator.ofObject(
                        new BezierEvaluator(new PointF(curveAdjustX, endY)),
                        new PointF(curveAdjustX, curveAdjustY),
                        new PointF(endX, endY));

                // Each evaluated point goes to ViewPositionUpdater for the snapshot view.
                valueAnimator.addUpdateListener(new ViewPositionUpdater(snapShotImageView));
                valueAnimator.setTarget(snapShotImageView);


                AnimatorSet animatorSetWhole = new AnimatorSet();
                animatorSetWhole.setInterpolator(new DecelerateInterpolator());
                // Duration and the decelerating interpolator are set on the set, so they apply to
                // all three child animators.
                animatorSetWhole.setDuration(1000);
                animatorSetWhole.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The dialog is dismissed as the animation starts and the snapshot appears
                        // in its place. The snapshot is hidden again when the animation ends.
                        dialog.dismiss();
                        snapShotImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        snapShotImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

                // The move and both scale animators start and run together.
                animatorSetWhole.play(valueAnimator).with(scaleXAnimationAnimator).with(scaleYAnimationAnimator);
                animatorSetWhole.start();
                // true tells the caller that dismissal is handled here.
                return true;
            }
        }

        return false;
    }


    /**
     * 截屏
     *
     * @param context
     * @return
     */
    public static Bitmap captureScreen(Context context) {
        // Requires an Activity context. The returned bitmap is the view's drawing cache itself,
        // not a copy, and caching stays enabled afterwards.
        View cv = ((Activity) context).getWindow().getDecorView().getRootView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bitmap = cv.getDrawingCache();
        return bitmap;
    }


    /**
     * 将指定视图截图为Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap captureView(View view) {
        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // 强制生成Cache
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // The copy is taken before destroyDrawingCache because destroying the cache releases the
        // bitmap it returned. The mutable ARGB_8888 copy is what the caller keeps.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 关闭缓存
        view.destroyDrawingCache();
        return bitmap;
    }


    /**
     * 重新加密对应的本地加密参数
     *
     * @param keyName
     * @param sourceDecrypt
     * @param targetEncrypt
     */
    public static void migrateEncryptedPref(String keyName, SecureCipher sourceDecrypt, final SecureCipher targetEncrypt) {
        // String.valueOf turns whatever is stored into text, and the "" default means a missing
        // key is skipped. The value is decrypted with sourceDecrypt, re-encrypted with
        // targetEncrypt and stored under the same key. A second run with the same pair would
        // decrypt text that targetEncrypt produced using sourceDecrypt.
        String encryptText = String.valueOf(SharedPrefUtils.getSharedPreference(MainApplication.getInstance(), keyName, ""));
        if (!TextUtils.isEmpty(encryptText)) {
            String raw = sourceDecrypt.decrypt(encryptText);
            encryptText = targetEncrypt.encrypt(raw);
            SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), keyName, encryptText);
        }
    }


    /**
     * 新键无值且旧键有值时，将旧键的值复制到新键
     *
     * @param oldKeyName
     * @param newKeyName
     */
    public static void copyPrefIfAbsent(String oldKeyName, String newKeyName) {
        // Both values pass through String.valueOf, so a stored non-string value is copied as its
        // text form. The old key is left in place.
        String oldText = String.valueOf(SharedPrefUtils.getSharedPreference(MainApplication.getInstance(), oldKeyName, ""));
        String newText = String.valueOf(SharedPrefUtils.getSharedPreference(MainApplication.getInstance(), newKeyName, ""));
        // Copies only when the new key is empty and the old one is not. An existing new value is
        // never overwritten, so calls after the first change nothing.
        if (TextUtils.isEmpty(newText) && !TextUtils.isEmpty(oldText)) {
            SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), newKeyName, oldText);
        }

    }


    /**
     * 获得服务端响应内容
     *
     * @param response
     * @return
     */
    public static String getResponseBody(final Response<String> response) {
        // Returns null for a null response; otherwise whatever body() gives, which Retrofit leaves
        // null for unsuccessful responses.
        String body = null;
        if (response != null) {
            body = response.body();
        }
        return body;
    }

    /**
     * 更新广告配置
     * @param bannerConfig banner配置
     */
    public static void updateBannerConfig(ConfigResponseDataBeanV2.ConfigBanner bannerConfig) {
        // Follows updateDeskConfig's pattern with one list. Null input or a code other than "1"
        // changes nothing. "1" replaces the banner list (null when empty), saves it, then stores
        // the new banner hash on the current user.
        if (bannerConfig != null){
            String retCode = bannerConfig.getRetCode();
            if ("0".equals(retCode) || "1".equals(retCode)) {
                if ("1".equals(retCode)) {
                    String configHash = bannerConfig.getConfigHash();
                    List<AidDataBean> aidDataBeanList = bannerConfig.getConfigData();
                    if (aidDataBeanList != null && aidDataBeanList.size() > 0) {
                        ApplicationData.getInstance().setAidConfig(aidDataBeanList);
                    } else {
                        ApplicationData.getInstance().setAidConfig(null);
                    }
                    ApplicationData.getInstance().saveAidConfig(MainApplication.getInstance());

                    CacheDataBean.UserDataBean userDataBean = getCurrentUser();
                    if (userDataBean != null) {
                        // 记录一下配置hash更新日志
                        logger.error("更新了广告配置，retCode:" + retCode + "|旧Hash:" + userDataBean.getConfigHash_banner() + "|新Hash:" + configHash);
                        userDataBean.setConfigHash_banner(configHash);
                        ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
                    }
                }
            }
        }
    }

    /**
     * 更新头条配置
     * @param configHot
     */
    public static void updateHotConfig(ConfigResponseDataBeanV2.Config configHot){
        // Same pattern for the hot list and ConfigHash_hot; with no current user the list is saved
        // but the hash is not.
        if (configHot != null){
            String retCode = configHot.getRetCode();
            if ("0".equals(retCode) || "1".equals(retCode)) {
                if ("1".equals(retCode)) {
                    String configHash = configHot.getConfigHash();
                    List<ConfigDataBean> hotConfigData = configHot.getConfigData();
                    if (hotConfigData != null && hotConfigData.size() > 0) {
                        ApplicationData.getInstance().setHotConfig(hotConfigData);
                    } else {
                        ApplicationData.getInstance().setHotConfig(null);
                    }
                    ApplicationData.getInstance().saveHotConfig(MainApplication.getInstance());

                    CacheDataBean.UserDataBean userDataBean = getCurrentUser();
                    if (userDataBean != null) {
                        // 记录一下配置hash更新日志
                        logger.error("更新了头条配置，retCode:" + retCode + "|旧Hash:" + userDataBean.getConfigHash_hot() + "|新Hash:" + configHash);
                        userDataBean.setConfigHash_hot(configHash);
                        ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
                    }
                }
            }
        }
    }

    /**
     * 更新为您推荐配置
     * @param configRecommend 为您推荐配置
     */
    public static void updateRecommendConfig(ConfigResponseDataBeanV2.Config configRecommend){
        // Same pattern for the recommend list and ConfigHash_recommend.
        if (configRecommend != null){
            String retCode = configRecommend.getRetCode();
            if ("0".equals(retCode) || "1".equals(retCode)) {
                if ("1".equals(retCode)) {
                    String configHash = configRecommend.getConfigHash();
                    List<ConfigDataBean> recommendConfigData = configRecommend.getConfigData();
                    if (recommendConfigData != null && recommendConfigData.size() > 0) {
                        ApplicationData.getInstance().setRecommendConfig(recommendConfigData);
                    } else {
                        ApplicationData.getInstance().setRecommendConfig(null);
                    }
                    ApplicationData.getInstance().saveRecommendConfig(MainApplication.getInstance());

                    CacheDataBean.UserDataBean userDataBean = getCurrentUser();
                    if (userDataBean != null) {
                        // 记录一下配置hash更新日志
                        logger.error("更新了为您推荐配置，retCode:" + retCode + "|旧Hash:" + userDataBean.getConfigHash_recommend() + "|新Hash:" + configHash);
                        userDataBean.setConfigHash_recommend(configHash);
                        ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
                    }
                }
            }
        }
    }


    /**
     * 判断这个图标是否在常用配置中
     *
     * @param dataBean
     */
    public static boolean containsConfig(ConfigDataBean dataBean) {
        // dataBean must carry a non-null id, since equals is called on it.
        Context context = MainApplication.getInstance();
        boolean exist = false;
        String id = dataBean.getId();
        List<ConfigDataBean> dataBeans = ApplicationData.getInstance().getCommonConfig(context);
        // The search runs over what extractSubItems returns rather than over the raw common list,
        // and that result must be non-null.
        dataBeans = ConfigRepository.extractSubItems(dataBeans);

        // There is no early exit: the whole list is scanned, and a single id match anywhere yields
        // true.
        for (ConfigDataBean configDataBean : dataBeans) {
            if (id.equals(configDataBean.getId())) {
                exist = true;
            }
        }
        return exist;
    }


    /**
     * 字节数组转为大写十六进制字符串
     *
     * @param bytes
     * @return
     */
    public static final String bytesToHex(byte[] bytes) {
        // The capacity is only a starting size; the result holds two characters per byte.
        StringBuffer md5str = new StringBuffer(bytes.length);
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Adding 256 maps the signed byte into 0-255, so -1 becomes 255.
            if (digital < 0) {
                digital += 256;
            }
            // Values under 16 get a leading zero so each byte yields exactly two digits: 10
            // becomes "0A" and 255 becomes "FF". An empty array returns "".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital).toUpperCase());
        }
        return md5str.toString();
    }


    /**
     * 拉取系统消息数量
     *
     * @param msgCountCallback
     */
    public static void fetchMsgCount(Context context, final MsgCountCallback msgCountCallback) {
        Callback responseCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = getResponseBody(response);
                // The listener fires only for a non-empty body and a non-null listener. Network
                // failures are ignored, so in that case the caller receives no call at all.
                if (!TextUtils.isEmpty(result) && msgCountCallback != null) {
                    int msgCount = parseMsgCount(result);
                    msgCountCallback.onMsgCountReady(msgCount);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        };
        // A new MoApi is created for each fetch.
        MoApi moApi = new MoApi();
        moApi.queryMsgCount(responseCallback);
    }

    /**
     * 解析系统消息数量
     *
     * @param result
     * @return
     */
    private static int parseMsgCount(String result) {
        // Defaults to 0. That is also the result for an empty body, an unparsable or null object,
        // any retCode other than "0", an empty count or a non-numeric count.
        int badge = 0;
        if (TextUtils.isEmpty(result)) {
            logger.error("返回的json报文为空");
        } else {
            try {
                Gson gson = new Gson();
                MsgCntResultBean msgCntResultBean = gson.fromJson(result, MsgCntResultBean.class);
                if (msgCntResultBean == null) {
                    logger.error("返回的json报文无法解析成MsgCntResultBean对象");
                } else {
                    String errorFlag = msgCntResultBean.getRetCode();
                    // 成功请求
                    if (!"-1".equals(errorFlag) && "0".equals(errorFlag)) {
                        // Only a retCode of "0" reaches here; the data object is read without a
                        // null check.
                        MsgCntResultBean.MsgCntDataBean msgCntDataBean = msgCntResultBean.getData();
                        if (TextUtils.isEmpty(msgCntDataBean.getMsgCount())) {
                            badge = 0;
                        } else {
                            try {
                                // "7" gives 7. "abc" or "7.5" throws NumberFormatException, is
                                // logged and leaves 0. A negative string such as "-3" parses to
                                // -3.
                                badge = Integer.valueOf(msgCntDataBean.getMsgCount());
                            } catch (NumberFormatException e) {
                                logger.error("传递的消息数量非正整数！[" + msgCntDataBean.getMsgCount() + "]", e);
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // Only JSON syntax errors are caught at this level; they are logged and 0 is
                // returned.
                logger.error("解析系统消息数异常！[" + e.getMessage() + "]", e);
            }
        }
        return badge;
    }

    /**
     * 拉取系统消息数量回调接口
     */
    public interface MsgCountCallback {
        /**
         * Receives the parsed count, called at most once per fetch and only for a non-empty
         * response body.
         */
        void onMsgCountReady(int msgCount);
    }

}
