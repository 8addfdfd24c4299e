/*
 * Startup logic behind the welcome screen: it sets up the device id and the encrypted cache, moves
 * stored data under a new encryption key, moves hash-keyed configuration preferences to per-user
 * keys, and then routes to the next screen. initDeviceCache loads the CacheDataBean into
 * ApplicationData, and clearConfigCache and clearPasswords read and change it there.
 * upgradeEncryption and initDeviceCache both work on the same "cacheData" preference string, and
 * failure to decrypt it is reported to the view through onCacheDecryptFailed. handleDeepLink and
 * routeNextScreen only pick a destination; the view performs the navigation.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.ApplicationData;
import app.util2.ActivityUtils;
import app.util2.OpenFixedItemClosure;
import app.util2.FileHelper;
import app.util2.SessionHelper;
import callback.GestureContract;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class WelcomePresenterImpl implements GestureContract.Presenter {

    private MainApplication application = MainApplication.getInstance();
    /**
     * Receives every navigation and failure callback. upgradeEncryption also casts it to Context,
     * so the object passed in must be a Context as well.
     */
    private GestureContract.View2 view;

    Logger logger = Logger.getLogger(WelcomePresenterImpl.class);

    public WelcomePresenterImpl(GestureContract.View2 view) {
        this.view = view;
    }


    /**
     * Ensures a device id exists, then either builds and saves a fresh cache or decrypts the
     * stored one.
     */
    @Override
    public void initDeviceCache() {
        String deviceId = String.valueOf(SharedPrefUtils.getSharedPreference(application, "deviceID", ""));//手机串号

        // The id is generated only when none is stored and is saved straight away, so later
        // launches reuse the same value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SessionHelper.generateUpperUuid();

            SharedPrefUtils.putSharedPreference(application, "deviceID", deviceId);
        }
        ApplicationData.getInstance().setDeviceId(deviceId);


        String cacheDataStr = String.valueOf(SharedPrefUtils.getSharedPreference(application, "cacheData", ""));
        if (TextUtils.isEmpty(cacheDataStr)) {
            CacheDataBean cacheDataBean = new CacheDataBean();

            // A new bean is checked anyway; the else branch covers a constructor that already
            // creates the global part.
            if (cacheDataBean.getGlobal() == null) { // 初始化

                CacheDataBean.GlobalDataBean globalDataBean = cacheDataBean.new GlobalDataBean();
                globalDataBean.setDeviceID(deviceId);

                cacheDataBean.setGlobal(globalDataBean);


            } else {
                cacheDataBean.getGlobal().setDeviceID(deviceId);
            }

            ApplicationData.getInstance().setCacheData(cacheDataBean);


            // Saved at once, so the next launch finds a stored string and takes the decrypt
            // branch.
            ApplicationData.getInstance().saveCacheData(application);

        } else {

            // On a null result the view is told and ApplicationData gets no cache from this call.
            String decrypt = new SecureCipher(application).decryptSm4(cacheDataStr);
            if (decrypt == null) {
                //异常退出
                view.onCacheDecryptFailed();

            } else {
                CacheDataBean cacheDataBean = new Gson().fromJson(decrypt, new TypeToken<CacheDataBean>() {
                }.getType());

                ApplicationData.getInstance().setCacheData(cacheDataBean);
            }
        }

    }

    /**
     * Reads the stored encryption version and key source, re-encrypts the data under a new key
     * where needed, and then always records version 3 and the new key source, even when decryption
     * failed. Version 1 always migrates. Versions 0 and 3 migrate only when a stored key source
     * exists and differs from the new one, and any other stored version migrates nothing.
     */
    @Override
    public void upgradeEncryption() {

        int preType = (int) SharedPrefUtils.getSharedPreference(application, "ENCRYPT", 0);//加密版本号

        String preKeySrc = (String) SharedPrefUtils.getSharedPreference(application, "KEYSRC2", "");//keySrc

        // Compared with the stored key source below; when the two match, versions 0 and 3 skip
        // migration.
        byte[] newKey = SecureCipher.buildKeyBytes();

        String newKeySrc = Base64.encodeToString(newKey, Base64.NO_WRAP);

        // Only whether each key source is empty is logged; a non-empty key appears as "***".
        logger.error("encryptCompatible|加密版本号[" + preType + "]");
        logger.error("encryptCompatible|加密旧keySrc[" + (TextUtils.isEmpty(preKeySrc) ? "" : "***") + "]");
        logger.error("encryptCompatible|加密新keySrc[" + (TextUtils.isEmpty(newKeySrc) ? "" : "***") + "]");

        // Version 1 decrypts with the mode-1 cipher and re-encrypts with the default cipher,
        // whatever the stored key source is.
        if (1 == preType) {
            SecureCipher preCipher = new SecureCipher((Context) view, 1);
            SecureCipher secureCipher = new SecureCipher((Context) view);
            reencryptCache(preCipher, secureCipher);
        } else {
            if (!TextUtils.isEmpty(preKeySrc) && !preKeySrc.equals(newKeySrc)) {
                // 版本兼容，用之前保存的keySrc加密版本
                if (preType == 0) {
                    // The cipher built from the old key source is passed first, as the decrypting
                    // one, and the default cipher second, as the encrypting one.
                    SecureCipher secureCipher = new SecureCipher(application, preKeySrc, 2);
                    SecureCipher preCipher = new SecureCipher((Context) view);
                    reencryptCache(secureCipher, preCipher);
                } else if (3 == preType) {
                    SecureCipher secureCipher = new SecureCipher(application, preKeySrc, 3);
                    SecureCipher preCipher = new SecureCipher((Context) view);
                    reencryptCache(secureCipher, preCipher);
                }
            }
        }

        // 存放加密版本号
        SharedPrefUtils.putSharedPreference(application, "ENCRYPT", Integer.valueOf(3));

        // 记录加密keySrc
        SharedPrefUtils.putSharedPreference(application, "KEYSRC2", newKeySrc);
    }


    /**
     * Decrypts the stored cache with preCipher, writes it back encrypted with encryptCipher, then
     * moves each user's and each hash's preferences the same way. If decryption fails, the view is
     * told and no preference is touched.
     */
    private void reencryptCache(SecureCipher preCipher, SecureCipher encryptCipher) {
        String cacheDataStr = String.valueOf(SharedPrefUtils.getSharedPreference(application, "cacheData", ""));

        if (!TextUtils.isEmpty(cacheDataStr)) {
            String decrypt = preCipher.decrypt(cacheDataStr); //兼容之前设备上老的sp缓存数据，需要重新加密
            if (decrypt == null) {
                view.onCacheDecryptFailed();
            } else {
                String encrypt = encryptCipher.encrypt(decrypt);//当前版本key加密缓存数据

                // The cache is rewritten before the per-user preferences, so it is already under
                // the new key while they are being migrated.
                SharedPrefUtils.putSharedPreference(application, "cacheData", encrypt);


                CacheDataBean cacheDataBean = new Gson().fromJson(decrypt, new TypeToken<CacheDataBean>() {
                }.getType());

                List<CacheDataBean.UserDataBean> userDataBeans = cacheDataBean.getUserdatas();

                if (null != userDataBeans && userDataBeans.size() > 0) {
                    // Several users can share a config hash; collecting the hashes in sets means
                    // each hash-keyed preference is migrated once after the user loop.
                    Set<String> deskHashs = new HashSet<>();
                    Set<String> bannerHashs = new HashSet<>();


                    for (CacheDataBean.UserDataBean userDataBean : userDataBeans) {
                        if (!TextUtils.isEmpty(userDataBean.getConfigHash_deskTop())) {
                            deskHashs.add(userDataBean.getConfigHash_deskTop());
                            //兼容适配当前版本的pref需要加密保存
                            SessionHelper.migrateEncryptedPref("COM_" + userDataBean.getYstID(), preCipher, encryptCipher);
                            // A non-empty desktop hash migrates five user-keyed preferences: COM_,
                            // FIX_, STABLE_, QUICK_ and TOP_ followed by the ystID.
                            SessionHelper.migrateEncryptedPref("FIX_" + userDataBean.getYstID(), preCipher, encryptCipher);
                            SessionHelper.migrateEncryptedPref("STABLE_" + userDataBean.getYstID(), preCipher, encryptCipher);

                            SessionHelper.migrateEncryptedPref("QUICK_" + userDataBean.getYstID(), preCipher, encryptCipher);
                            SessionHelper.migrateEncryptedPref("TOP_" + userDataBean.getYstID(), preCipher, encryptCipher);

                        }

                        if (!TextUtils.isEmpty(userDataBean.getConfigHash_deskTopEn())) {
                            // The English desktop hash gates the _EN_ variants, but it is not
                            // added to deskHashs, so no hash-keyed English preference is migrated.
                            SessionHelper.migrateEncryptedPref("COM_EN_" + userDataBean.getYstID(), preCipher, encryptCipher);
                            SessionHelper.migrateEncryptedPref("FIX_EN_" + userDataBean.getYstID(), preCipher, encryptCipher);
                            SessionHelper.migrateEncryptedPref("STABLE_EN_" + userDataBean.getYstID(), preCipher, encryptCipher);

                            SessionHelper.migrateEncryptedPref("QUICK_EN_" + userDataBean.getYstID(), preCipher, encryptCipher);
                            SessionHelper.migrateEncryptedPref("TOP_EN_" + userDataBean.getYstID(), preCipher, encryptCipher);
                        }

                        if (!TextUtils.isEmpty(userDataBean.getConfigHash_banner())) {
                            bannerHashs.add(userDataBean.getConfigHash_banner());
                            // The banner hash gates the AID_ preference and is collected for the
                            // hash-keyed pass below.
                            SessionHelper.migrateEncryptedPref("AID_" + userDataBean.getYstID(), preCipher, encryptCipher);
                        }

                        if (!TextUtils.isEmpty(userDataBean.getConfigHash_hot())) {
                            SessionHelper.migrateEncryptedPref("HOT_" + userDataBean.getYstID(), preCipher, encryptCipher);
                        }

                        if (!TextUtils.isEmpty(userDataBean.getConfigHash_recommend())) {
                            SessionHelper.migrateEncryptedPref("RECOMMEND_" + userDataBean.getYstID(), preCipher, encryptCipher);
                        }
                    }

                    if (deskHashs.size() > 0) {
                        for (String hash : deskHashs) {
                            //兼容适配当前版本的pref需要加密保存
                            SessionHelper.migrateEncryptedPref(hash, preCipher, encryptCipher);
                            // Each desktop hash has three hash-keyed preferences: the bare hash,
                            // FIX_ and STABLE_.
                            SessionHelper.migrateEncryptedPref("FIX_" + hash, preCipher, encryptCipher);
                            SessionHelper.migrateEncryptedPref("STABLE_" + hash, preCipher, encryptCipher);
                        }
                    }

                    if (bannerHashs.size() > 0) {
                        for (String hash : bannerHashs) {
                            SessionHelper.migrateEncryptedPref(hash, preCipher, encryptCipher);

                        }


                    }
                }


            }
        }
    }

    /**
     * Copies each user's hash-keyed desktop and banner preferences to user-keyed names when those
     * are absent, then deletes the hash-keyed ones. All copies finish before any removal, so two
     * users sharing a hash both receive a copy.
     */
    @Override
    public void clearConfigCache() {

        //按用户迁移配置缓存，并删除以hash为键的旧缓存
        CacheDataBean cacheDataBean = ApplicationData.getInstance().getCacheData(application);

        // With no cache loaded there are no users, so nothing is copied or removed.
        if (cacheDataBean == null) {
            return;
        }

        List<CacheDataBean.UserDataBean> userDataBeans = cacheDataBean.getUserdatas();

        Set<String> deskHashs = new HashSet<>();
        Set<String> bannerHashs = new HashSet<>();

        if (null != userDataBeans && userDataBeans.size() > 0) {

            for (int i = 0; i < userDataBeans.size(); i++) {

                CacheDataBean.UserDataBean userDataBean = userDataBeans.get(i);

                if (!TextUtils.isEmpty(userDataBean.getConfigHash_deskTop())) {
                    deskHashs.add(userDataBean.getConfigHash_deskTop());

                    // The bare desktop hash maps to COM_ plus the ystID, and the FIX_ and STABLE_
                    // forms keep their prefixes.
                    SessionHelper.copyPrefIfAbsent(userDataBean.getConfigHash_deskTop(), "COM_" + userDataBean.getYstID());
                    SessionHelper.copyPrefIfAbsent("FIX_" + userDataBean.getConfigHash_deskTop(), "FIX_" + userDataBean.getYstID());
                    SessionHelper.copyPrefIfAbsent("STABLE_" + userDataBean.getConfigHash_deskTop(), "STABLE_" + userDataBean.getYstID());


                }

                if (!TextUtils.isEmpty(userDataBean.getConfigHash_banner())) {
                    bannerHashs.add(userDataBean.getConfigHash_banner());
                    SessionHelper.copyPrefIfAbsent(userDataBean.getConfigHash_banner(), "AID_" + userDataBean.getYstID());
                }
            }
        }

        // Deletion runs only after every user has been processed, for the reason given in the
        // method comment.
        if (deskHashs.size() > 0) {
            for (String hash : deskHashs) {
                SharedPrefUtils.removeSharedPreference(application, hash);
                SharedPrefUtils.removeSharedPreference(application, "FIX_" + hash);
                SharedPrefUtils.removeSharedPreference(application, "STABLE_" + hash);
            }
        }
        if (bannerHashs.size() > 0) {
            for (String hash : bannerHashs) {

                SharedPrefUtils.removeSharedPreference(application, hash);

            }
        }

    }

    /**
     * Reports only the first entry that listFiles returns. File.listFiles guarantees no order, so
     * with several crash files which one is reported can vary.
     */
    @Override
    public void checkSdcardFile() {
        if (FileHelper.isExternalStorageMounted()) {

            File file = new File(OpenFixedItemClosure.crashDir);

            if (file.exists() && file.isDirectory()) {

                File[] files = file.listFiles();

                if (null != files && files.length > 0) {

                    String path = files[0].getAbsolutePath();
                    view.onCrashFileFound(path);
                }
            }
        }
    }

    @Override
    public void clearPasswords() {
        //已设置手势密码时清空数字密码
        CacheDataBean cacheDataBean = ApplicationData.getInstance().getCacheData(application);
        // When either password is missing the entry is left alone. The cache is saved whenever it
        // exists, even if the user list is empty.
        if (cacheDataBean != null) {
            List<CacheDataBean.UserDataBean> list = cacheDataBean.getUserdatas();

            if (list != null && list.size() > 0) {

                for (CacheDataBean.UserDataBean userDataBean : list) {
                    if (!TextUtils.isEmpty(userDataBean.getNumPwd()) && !TextUtils.isEmpty(userDataBean.getGesturePwd())) {
                        userDataBean.setNumPwd(null);
                    }
                }
            }
            ApplicationData.getInstance().saveCacheData(application);
        }

    }

    @Override
    public void handleIntent(Intent intent) {

        // Whether the link was intercepted has no further effect here.
        if (handleDeepLink(intent)) {

            return;
        }
    }

    /**
     * prevIntent must be non-null. Nothing is intercepted unless a container activity already
     * exists, so on a cold start this returns false.
     */
    @Override
    public boolean handleDeepLink(Intent prevIntent) {

        Intent intent = prevIntent;

        Bundle extras = intent.getExtras();
        // 处理Deep Link 跳转到主功能
        Uri uri = intent.getData();


        boolean intercepted = false;

        if (ActivityUtils.hasContainerActivity()) {
            // Deep Link 打开应用

            if (uri == null && extras != null && "zhaohu".equals(extras.getString("AppFunc"))) {
                // An "AppFunc" extra of "zhaohu" with no data URI goes straight to the main
                // screen.
                view.gotoMain();
                intercepted = true;
            } else {

                // Type 2 keeps the URI on the application for later handling and closes this
                // screen; types 1 and 3 both open the main screen; any other type is not
                // intercepted.
                switch (SessionHelper.getUriType(uri)) {

                    case 2:

                        MainApplication.getInstance().setPendingUri(uri);
                        view.finish();//关闭Welcome
                        intercepted = true;

                        break;
                    case 1:

                        view.gotoMain();

                        intercepted = true;
                        break;

                    case 3:
                        view.gotoMain();

                        intercepted = true;
                        break;

                    default:

                        break;
                }
            }
        }

        return intercepted;
    }

    /**
     * Checks run in order: no current user goes to login; a user with neither gesture nor numeric
     * password goes to password setup; otherwise the "hasLogout" flag chooses between the
     * logged-out screen and the main screen.
     */
    @Override
    public void routeNextScreen() {
        CacheDataBean.UserDataBean userData = SessionHelper.getCurrentUser();

        if (userData == null) {
            //没登录
            view.gotoLogin();
            return;
        }
        // 判断设备密码是否存在  不存在 -> 设置密码      存在 -> 判断是否是退出状态
        if (TextUtils.isEmpty(userData.getGesturePwd()) && TextUtils.isEmpty(userData.getNumPwd())) {
            view.gotoSetPassword();
            return;
        } else {

            // Defaults to false, so a flag that was never set counts as logged in.
            boolean isLogout = (boolean) SharedPrefUtils.getSharedPreference(application, "hasLogout", false);

            //是退出登录状态
            if (isLogout) {

                view.gotoLoggedOut();

            } else {
                // 不是退出登录状态
                view.gotoMain();
            }

            return;
        }

    }

    @Override
    public void logIntentExtras(Intent intent) {

        if (intent.getExtras() == null) {
            Log.e("welcome", "欢迎页onCreate方法bundle为空：" + intent.toString());
        } else {
            // Each extra is logged at error level as its key and value, for diagnosis when the
            // screen is created.
            Bundle extras = intent.getExtras();

            for (String key : extras.keySet()) {

                Log.e("welcome", "欢迎页onCreate方法key" + key + "|value:[" + intent.getExtras().get(key) + "]");

            }
        }
    }
}
