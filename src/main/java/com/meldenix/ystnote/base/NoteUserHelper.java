/*
 * Static accessors for the signed-in user's identity, the device, the channel, a server-corrected
 * time and the fixed configuration. Each accessor reads the global config bean from LocaleUtils
 * for its context or flags, then asks ApplicationData. In test mode the id, name, device and
 * channel getters return fixed or random values without touching stored user data. When no user is
 * stored, the user-based getters return an empty string rather than null.
 */
package com.meldenix.ystnote.base;

import android.content.Context;
import android.text.TextUtils;

import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;

import app.data.ApplicationData;

import java.util.HashMap;
import java.util.UUID;

public class NoteUserHelper {

    public static String getYstId() {
        if (LocaleUtils.getConfigBean().isTestMode()) {
            return "100001";
        }
        Context context = LocaleUtils.getConfigBean().getContext();
        CacheDataBean.UserDataBean user = ApplicationData.getInstance().getCurrentUser(context);
        return user == null ? "" : user.getYstID();
    }

    /**
     * 显示用的名字, 格式为 姓名/工号
     *
     * @return 显示用的名字
     */
    public static String getDisplayName() {
        if (LocaleUtils.getConfigBean().isTestMode()) {
            return "测试用户/100001";
        }
        Context context = LocaleUtils.getConfigBean().getContext();
        CacheDataBean.UserDataBean user = ApplicationData.getInstance().getCurrentUser(context);
        // Joins name and id with a slash; for example, name A and id 7 give A/7.
        return user == null ? "" : user.getName() + "/" + user.getYstID();
    }

    public static String getInuseId() {
        if (LocaleUtils.getConfigBean().isTestMode()) {
            return "";
        }
        Context context = LocaleUtils.getConfigBean().getContext();
        CacheDataBean.UserDataBean user = ApplicationData.getInstance().getCurrentUser(context);
        return user == null ? "" : user.getInuseID();
    }

    public static long getServerTime() {

        Context context = LocaleUtils.getConfigBean().getContext();
        long serviceTime = ApplicationData.getInstance().getServiceTime(context);
        long phoneTime = ApplicationData.getInstance().getPhoneTime(context);
        // A stored service time of -1 means no server time is known, so the device clock is used.
        // Otherwise the difference between the stored server and phone times is added to the
        // current clock; for example, server 10000, phone 9000 and now 9500 give 10500.
        return -1L == serviceTime ? System.currentTimeMillis() : serviceTime + System.currentTimeMillis() - phoneTime;
    }

    public static String getDeviceId(){
        if (LocaleUtils.getConfigBean().isTestMode()) {
            // Test mode returns a new random UUID on every call, so the value is not stable
            // between calls.
            return UUID.randomUUID().toString();
        }
        Context context = LocaleUtils.getConfigBean().getContext();
        return ApplicationData.getInstance().getDeviceId(context);
    }

    public static String getChannel() {
        return LocaleUtils.getConfigBean().isTestMode() ? "anphone" : DeviceUtils.getDeviceType(LocaleUtils.getConfigBean().getContext());
    }

    public static ConfigDataBean getConfigBean(String key) {
        // An empty or null key, a missing fixed-config map or an unknown key all yield null.
        if (TextUtils.isEmpty(key)) return null;
        Context context = LocaleUtils.getConfigBean().getContext();
        HashMap<String, ConfigDataBean> configDataBeanHashMap = ApplicationData.getInstance().getFixedConfig(context);
        if(null == configDataBeanHashMap) {
            return null;
        }
        return configDataBeanHashMap.get(key);
    }

    public static boolean isDebugMode() {
        // Debug mode is read directly from the config bean and is independent of the test-mode
        // flag used by the other getters.
        return LocaleUtils.getConfigBean().isDebugMode();
    }

}
