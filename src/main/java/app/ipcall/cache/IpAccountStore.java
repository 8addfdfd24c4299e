/*
 * Keeps the signed-in IP account, its password, an offline flag and the current user's JSON in the
 * "ip_account_cache" preferences store, and answers questions about that user. The user is stored
 * as JSON text and parsed again on every read, so callers get the latest saved copy or null.
 */
package app.ipcall.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.data.model.YstUser;

import app.inject.AppUtils;
import app.ipcall.PrefsStore;
import app.ipcall.SmCryptoUtil;

public class IpAccountStore {
    
    public static PrefsStore ipCache = new PrefsStore("ip_account_cache");
    public static final String cacheTag = "d";
    /**
     * Main-thread handler that RefreshYstUserTask uses to post its retries.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getIpAccount() {
        String ipAccount = ipCache.prefs.getString("ip_account", null);
        return ipAccount;
    }
    
    public static String getIpPassword() {
        String ipPassword = null;
        // The password is stored encrypted and decrypted only when read; a missing or empty value
        // yields null.
        String ipPasswordEnc = ipCache.prefs.getString("ip_pwd", null);
        if (!TextUtils.isEmpty(ipPasswordEnc)) ipPassword = SmCryptoUtil.decrypt(ipPasswordEnc);
        return ipPassword;
    }
    
    public static boolean isOutLine() {
        return ipCache.prefs.getBoolean("is_out_line", false);
    }
    
    public static void setOutLine(boolean outline) {
        ipCache.putBoolean("is_out_line", outline);
    }
    
    public static synchronized void setYstUser(String ystUserJson) {
        ipCache.putString("ip_yst_user", ystUserJson);
    }

    /**
     * Returns null when nothing is stored or when parsing throws; the exception is printed and not
     * passed on.
     */
    public static synchronized YstUser getYstUser() {
        YstUser ystUser = null;
        try {
            String ystUserJson = ipCache.prefs.getString("ip_yst_user", null);
            if (!TextUtils.isEmpty(ystUserJson)) ystUser = AppUtils.parseObject(ystUserJson, new TypeReference<YstUser>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ystUser;
    }

    /**
     * Returns an empty string, not null, when no user is cached.
     */
    public static synchronized String getUserName() {
        YstUser ystUser = getYstUser();
        return ystUser != null ? ystUser.getUserName() : "";
    }

    public static synchronized boolean hasSipLandline()
    {
        YstUser ystUser = getYstUser();
        return ystUser != null && ystUser.hasSipLandline();
    }

    public static boolean hasIpAccount() {
        return !TextUtils.isEmpty(getIpAccount());
    }
    
    
    /**
     * True only when the number is non-empty and equals the cached user's mobile, IP tel or IP tel
     * extension; false whenever no user is cached.
     */
    public static boolean isYstUserNumber(String number) {
        YstUser ystUser = getYstUser();
        if (ystUser != null && !TextUtils.isEmpty(number)) {
            if (number.equals(ystUser.getMobile()) || number.equals(ystUser.getIpTel()) || number.equals(ystUser.getIpTelExt())) {
                return true;
            }
        }
        return false;
    }
    
    
}
