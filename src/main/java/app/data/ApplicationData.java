/*
 * Holds one process-wide set of app state: session values, device and network details, and the
 * home-screen configuration lists. Each list is filled lazily from SharedPreferences on its first
 * getter call. Per-user entries are stored under a category prefix joined to the current user's
 * ID, which getCurrentUser finds in the cached CacheDataBean, so most loads and saves depend on
 * getCacheData succeeding first. Stored text goes through SecureCipher.encrypt on save and
 * decryptSm4 on load, with Gson converting to and from JSON. Callers change a list with its setter
 * and then call the matching save method to persist it.
 */
package app.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meldenix.amofficebase.model.bean.AidDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean.GlobalDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean.UserDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.model.bean.splash.SplashResponseBean;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 保存一些公用信息
 */
public class ApplicationData {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ApplicationData instance = null;

    private int state;
    private String sessionToken;
    /**
     * -99 means not yet read from preferences, and getServiceTime loads only on that value; the
     * stored default is -1, so -1 means nothing was ever saved.
     */
    private long serviceTime = -99;
    /**
     * Uses the same -99 sentinel scheme as serviceTime, read by getPhoneTime.
     */
    private long phoneTime = -99;
    /**
     * Loaded by getCacheData; its global section names the last logged-in user, and every per-user
     * key below is built from that user's ID.
     */
    private CacheDataBean cacheData;
    /**
     * Keyed by ConfigDataBean ID; setFixedConfig builds it from a list, and saveFixedConfig writes
     * only its values.
     */
    private HashMap<String, ConfigDataBean> fixedConfig;//所有固定配置项
    private HashMap<String, ConfigDataBean> stableConfig;//所有稳定配置项
    private List<ConfigDataBean> quickConfig;//所有快速配置项
    private List<ConfigDataBean> topConfig;//所有排在首位的常用
    private List<ConfigDataBean> hotConfig;//热门
    private List<ConfigDataBean> commonConfig;//所有自定义项
    /**
     * The En fields mirror the ones above, stored under keys with an extra EN_ part, for example
     * FIX_EN_ instead of FIX_.
     */
    private HashMap<String, ConfigDataBean> fixedEnConfig;//所有固定配置项
    private HashMap<String, ConfigDataBean> stableEnConfig;//所有稳定配置项
    private List<ConfigDataBean> quickEnConfig;//所有快速配置项
    private List<ConfigDataBean> topEnConfig;//所有排在首位的常用
    private List<ConfigDataBean> commonEnConfig;//所有自定义项
    /**
     * Unlike the other lists, setAidConfig stores whatever it receives, so an empty list stays
     * non-null and is not reloaded.
     */
    private List<AidDataBean> aidConfig;//所有AID自定义项
    private List<ConfigDataBean> recommendConfig;//所有推荐项
    private String deviceId;
    private boolean enabled;
    private boolean pushEnabled = false;
    private boolean debugEnabled = false;
    /**
     * Holds the text read from never_remind_killed; empty means not yet loaded.
     */
    private String neverRemindKilled;
    /**
     * Empty means not yet loaded; getLanguage fills it from languageType with default 0.
     */
    private String language;
    private boolean guideShown =false;
    private String lastMessage="";
    /**
     * These placeholder strings are returned until the matching setter runs; nothing in this class
     * loads them from preferences.
     */
    private String serverIp = "127.0.0.1";
    private String networkType = "noNet";
    private String wifiName = "noName";
    private String longitude = "noLng";
    private String latitude  = "noLat";
    /**
     * Kept as the text true or false so that an empty value can mean not yet loaded.
     */
    private String textSizeSwitch;
    /**
     * Read from SP_KEY_SPLASH_CONFIG as plain JSON, without the SecureCipher step the other stored
     * entries use.
     */
    private SplashResponseBean splashConfig;

    private ApplicationData() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ApplicationData getInstance() {
        if (instance == null) {
            instance = new ApplicationData();
        }
        return instance;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Looks for the user whose YstID equals the global lastLoginUserID in the cached user list. It
     * returns null when there is no cache, no global section, an empty ID, an empty list, or no
     * matching entry. The loop does not stop at a match, so if two entries share the ID, the later
     * one is returned.
     */
    public UserDataBean getCurrentUser(Context context) {
        CacheDataBean cacheData = getCacheData(context);
        if (cacheData != null) {
            GlobalDataBean global = cacheData.getGlobal();
            if (global != null) {
                String lastLoginUserID = global.getLastLoginUserID();
                List<UserDataBean> userdatas = cacheData.getUserdatas();
                if (!TextUtils.isEmpty(lastLoginUserID) && userdatas != null && userdatas.size() > 0) {
                    UserDataBean userBean = null;
                    for (UserDataBean user : userdatas) {
                        if (lastLoginUserID.equals(user.getYstID())) {
                            userBean = user;
                        }
                    }
                    return userBean;
                }
            }
        }
        return null;
    }

    /**
     * 保存首页配置数据--缓存数据
     */
    public synchronized void saveCacheData(Context context) {
        // Writes only when cacheData is set; a null field leaves the stored value untouched, so
        // this method cannot erase it.
        if (this.cacheData != null) {
            String jsonCacheConfigData = new Gson().toJson(this.cacheData);


            // Stored under the fixed key cacheData rather than a per-user key, because
            // getCurrentUser must read it before any user ID is known.
            SharedPrefUtils.putSharedPreference(context, "cacheData", new SecureCipher(context).encrypt(jsonCacheConfigData));
        }
    }

    /**
     * 保存首页配置数据--自定义数据
     */
    public synchronized void saveCommonConfig(Context context) {
        // A null or empty list saves the empty string, which getCommonConfig treats as no data, so
        // clearing the list and then saving erases the entry.
        String strEncode = "";
        if (commonConfig != null && commonConfig.size() > 0) {
            String jsonCommonConfig;
            try {
                jsonCommonConfig = new Gson().toJson(commonConfig);
            } catch (Exception e) {
                // A serialization failure returns before anything is written, which leaves the
                // previously stored value in place.
                return;
            }
            strEncode = new SecureCipher(context).encrypt(jsonCommonConfig);
        }
        // Nothing is written without a current user; the key is COM_ plus the user ID, for example
        // COM_u1 for user u1.
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "COM_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--自定义数据
     */
    public synchronized void saveCommonEnConfig(Context context) {
        // Same flow as saveCommonConfig, reading commonEnConfig and writing under COM_EN_ plus the
        // user ID.
        String strEncode = "";
        if (commonEnConfig != null && commonEnConfig.size() > 0) {
            String jsonCommonConfig;
            try {
                jsonCommonConfig = new Gson().toJson(commonEnConfig);
            } catch (Exception e) {
                return;
            }
            strEncode = new SecureCipher(context).encrypt(jsonCommonConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "COM_EN_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--AID数据
     */
    public synchronized void saveAidConfig(Context context) {
        // Writes the AID list under AID_ plus the user ID; unlike saveCommonConfig, a Gson failure
        // here is not caught.
        String strEncode = "";
        if (aidConfig != null && aidConfig.size() > 0) {
            String jsonAidConfig= new Gson().toJson(aidConfig);
            strEncode = new SecureCipher(context).encrypt(jsonAidConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "AID_" + mUserDataBean.getYstID(), strEncode);
        }
    }

    /**
     * 保存首页配置数据--固定数据
     */
    public synchronized void saveFixedConfig(Context context) {
        // Serializes only the map's values, which produces a JSON array; getFixedConfig reads that
        // back as a list and setFixedConfig keys it by ID again. The order in the array follows
        // HashMap iteration, not the order of the original list.
        String strEncode = "";
        if (fixedConfig != null && fixedConfig.size() > 0) {
            String jsonFixedConfig = new Gson().toJson(fixedConfig.values());
            strEncode = new SecureCipher(context).encrypt(jsonFixedConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "FIX_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--固定数据
     */
    public synchronized void saveFixedEnConfig(Context context) {
        // Mirror of saveFixedConfig for fixedEnConfig, written under FIX_EN_ plus the user ID.
        String strEncode = "";
        if (fixedEnConfig != null && fixedEnConfig.size() > 0) {
            String jsonFixedConfig = new Gson().toJson(fixedEnConfig.values());
            strEncode = new SecureCipher(context).encrypt(jsonFixedConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "FIX_EN_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--稳定数据
     */
    public synchronized void saveStableConfig(Context context) {
        // Stores the stableConfig values as an array under STABLE_ plus the user ID; any order
        // numbers that setStableConfig assigned are saved with the items, so they survive a
        // reload.
        String strEncode = "";
        if (stableConfig != null && stableConfig.size() > 0) {
            String jsonStableConfig = new Gson().toJson(stableConfig.values());
            strEncode = new SecureCipher(context).encrypt(jsonStableConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "STABLE_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--稳定数据
     */
    public synchronized void saveStableEnConfig(Context context) {
        // Mirror of saveStableConfig for stableEnConfig, written under STABLE_EN_.
        String strEncode = "";
        if (stableEnConfig != null && stableEnConfig.size() > 0) {
            String jsonStableConfig = new Gson().toJson(stableEnConfig.values());
            strEncode = new SecureCipher(context).encrypt(jsonStableConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "STABLE_EN_" + mUserDataBean.getYstID(), strEncode);
        }
    }

    /**
     * 保存首页配置数据--热门数据
     */
    public synchronized void saveHotConfig(Context context) {
        // Stores hotConfig in list order under HOT_ plus the user ID; a null or empty list writes
        // the empty string.
        String strEncode = "";
        if (hotConfig != null && hotConfig.size() > 0) {
            String jsonHotConfig = new Gson().toJson(hotConfig);
            strEncode = new SecureCipher(context).encrypt(jsonHotConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "HOT_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--推荐数据
     */
    public synchronized void saveRecommendConfig(Context context) {
        // Same pattern for recommendConfig under RECOMMEND_ plus the user ID.
        String strEncode = "";
        if (recommendConfig != null && recommendConfig.size() > 0) {
            String jsonHotConfig = new Gson().toJson(recommendConfig);
            strEncode = new SecureCipher(context).encrypt(jsonHotConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "RECOMMEND_" + mUserDataBean.getYstID(), strEncode);
        }
    }

    /**
     * 保存首页配置数据--常用列表
     */
    public synchronized void saveTopConfig(Context context) {
        // Same pattern for topConfig under TOP_ plus the user ID.
        String strEncode = "";
        if (topConfig != null && topConfig.size() > 0) {
            String jsonHotConfig = new Gson().toJson(topConfig);
            strEncode = new SecureCipher(context).encrypt(jsonHotConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "TOP_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--常用列表
     */
    public synchronized void saveTopEnConfig(Context context) {
        // Same pattern for topEnConfig under TOP_EN_ plus the user ID.
        String strEncode = "";
        if (topEnConfig != null && topEnConfig.size() > 0) {
            String jsonHotConfig = new Gson().toJson(topEnConfig);
            strEncode = new SecureCipher(context).encrypt(jsonHotConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "TOP_EN_" + mUserDataBean.getYstID(), strEncode);
        }
    }

    /**
     * 保存首页配置数据--快速项
     */
    public synchronized void saveQuickConfig(Context context) {
        // Same pattern for quickConfig under QUICK_ plus the user ID.
        String strEncode = "";
        if (quickConfig != null && quickConfig.size() > 0) {
            String jsonHotConfig = new Gson().toJson(quickConfig);
            strEncode = new SecureCipher(context).encrypt(jsonHotConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "QUICK_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * 保存首页配置数据--快速项
     */
    public synchronized void saveQuickEnConfig(Context context) {
        // Same pattern for quickEnConfig under QUICK_EN_ plus the user ID.
        String strEncode = "";
        if (quickEnConfig != null && quickEnConfig.size() > 0) {
            String jsonHotConfig = new Gson().toJson(quickEnConfig);
            strEncode = new SecureCipher(context).encrypt(jsonHotConfig);
        }
        UserDataBean mUserDataBean = getCurrentUser(context);
        if (mUserDataBean != null) {
            SharedPrefUtils.putSharedPreference(context, "QUICK_EN_" + mUserDataBean.getYstID(), strEncode);
        }
    }
    /**
     * Reads deviceID from preferences while the field is null or empty, so an empty stored value
     * causes a new lookup on every call; String.valueOf turns whatever is stored into text.
     */
    public String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = String.valueOf(SharedPrefUtils.getSharedPreference(context, "deviceID", ""));
        }
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Loads from preferences only while the field still holds -99; after that, even a loaded -1
     * stays in memory and is not read again.
     */
    public long getServiceTime(Context context) {
        if (-99 == serviceTime) {
            serviceTime = (long) SharedPrefUtils.getSharedPreference(context, "serviceTime", (long) -1);
        }
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Same lazy scheme as getServiceTime, applied to phoneTime.
     */
    public long getPhoneTime(Context context) {
        if (-99 == phoneTime) {
            this.phoneTime = (long) SharedPrefUtils.getSharedPreference(context, "phoneTime", (long) -1);
        }
        return this.phoneTime;
    }

    public void setPhoneTime(long phoneTime) {
        this.phoneTime = phoneTime;
    }

    /**
     * 获取缓存数据
     *
     * @param context 内容
     */
    public CacheDataBean getCacheData(Context context) {
        // Only a null field triggers a load; once the field is set, the in-memory bean is returned
        // even if preferences change later.
        if (cacheData == null) {
            String strCacheConfigData;
            strCacheConfigData = String.valueOf(SharedPrefUtils.getSharedPreference(context, "cacheData", ""));
            // An absent entry leaves cacheData null, and the method returns null without caching
            // anything.
            if (!TextUtils.isEmpty(strCacheConfigData)) {
                String strCacheConfigDataDecode = new SecureCipher(context).decryptSm4(strCacheConfigData);
                CacheDataBean cacheData;
                try {
                    cacheData = new Gson().fromJson(strCacheConfigDataDecode, new TypeToken<CacheDataBean>() {
                    }.getType());
                } catch (Exception e) {
                    // A parse failure returns null and leaves the field null, so the next call
                    // reads and decodes the entry again.
                    return null;
                }
                // The local variable shadows the field; this call stores the parsed bean in the
                // field, and the final return reads the field.
                setCacheData(cacheData);
            }
        }
        return cacheData;
    }

    public void setCacheData(CacheDataBean cacheData) {
        this.cacheData = cacheData;
    }

    /**
     * 获取自定义配置项目
     *
     * @param context 上下文
     */
    public List<ConfigDataBean> getCommonConfig(Context context) {
        // Follows the same lazy-load pattern as the other getters, with logging added; a current
        // user is needed to build the COM_ key.
        Logger logger = Logger.getLogger(ApplicationData.class);
        String strCommonConfig;
        if (commonConfig == null) {
            logger.error("获取的mConfigData为空");
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strCommonConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "COM_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strCommonConfig)) {
                    logger.error("重新获取cacheConfigData");
                    String strCommonConfigDeocde = new SecureCipher(context).decryptSm4(strCommonConfig);
                    List<ConfigDataBean> commonConfig;
                    try {
                        commonConfig = new Gson().fromJson(strCommonConfigDeocde, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        // setCommonConfig assigns the parsed list directly; any exception in
                        // parsing is swallowed, and the field stays null so a later call retries.
                        setCommonConfig(commonConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
                logger.error("重新获取cacheConfigData为空");
            }
        }
        // Returns the field, not the local list of the same name declared inside the block.
        return commonConfig;
    }

    /**
     * Assigns without the empty check that the list setters below use, so an empty list is kept as
     * is.
     */
    public void setCommonConfig(List<ConfigDataBean> commonConfig) {
        this.commonConfig = commonConfig;
    }
    /**
     * 获取自定义配置项目
     *
     * @param context 上下文
     */
    public List<ConfigDataBean> getCommonEnConfig(Context context) {
        // Mirror of getCommonConfig for COM_EN_ plus the user ID, without the logging.
        String strConfig;
        if (commonEnConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "COM_EN_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strConfig)) {
                    String strConfigDeocde = new SecureCipher(context).decryptSm4(strConfig);
                    List<ConfigDataBean> commonConfig;
                    try {
                        commonConfig = new Gson().fromJson(strConfigDeocde, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setCommonEnConfig(commonConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }
                }
            }
        }
        return commonEnConfig;
    }

    public void setCommonEnConfig(List<ConfigDataBean> commonConfig) {
        this.commonEnConfig = commonConfig;
    }

    /**
     * 获取本地保存的固定项
     *
     * @param context 上下文
     * @return 固定项数据
     */
    public HashMap<String, ConfigDataBean> getFixedConfig(Context context) {
        // Reads FIX_ plus the user ID, decodes it and hands the resulting list to setFixedConfig,
        // which turns it into the ID-keyed map returned here.
        String strFixedConfig;
        if (fixedConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "FIX_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> fixedConfig;
                    try {
                        fixedConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        // If the decoded array is empty, setFixedConfig leaves the field null, so
                        // the next call reads preferences again.
                        setFixedConfig(fixedConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return fixedConfig;
    }

    /**
     * Rebuilds the map from the list, keyed by getId; items with the same ID overwrite each other,
     * and the later one wins. A null or empty list clears the existing map and then drops it, so
     * any caller already holding that map sees it emptied.
     */
    public void setFixedConfig(List<ConfigDataBean> fixedConfig) {
        if (fixedConfig != null && fixedConfig.size() > 0) {
            HashMap<String, ConfigDataBean> data = new HashMap<>();
            for (ConfigDataBean cInfo : fixedConfig) {
                data.put(cInfo.getId(), cInfo);
            }
            this.fixedConfig = data;
        } else {
            if (this.fixedConfig != null) {
                this.fixedConfig.clear();
                this.fixedConfig = null;
            }
        }
    }
    /**
     * 获取本地保存的固定项
     *
     * @param context 上下文
     * @return 固定项数据
     */
    public HashMap<String, ConfigDataBean> getFixedEnConfig(Context context) {
        // Mirror of getFixedConfig for FIX_EN_ plus the user ID, filled through setFixedEnConfig.
        String strFixedConfig;
        if (fixedEnConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "FIX_EN_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> fixedConfig;
                    try {
                        fixedConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setFixedEnConfig(fixedConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }
                }
            }
        }
        return fixedEnConfig;
    }

    /**
     * Same map building and clearing rules as setFixedConfig, applied to fixedEnConfig.
     */
    public void setFixedEnConfig(List<ConfigDataBean> fixedConfig) {
        if (fixedConfig != null && fixedConfig.size() > 0) {
            HashMap<String, ConfigDataBean> data = new HashMap<>();
            for (ConfigDataBean cInfo : fixedConfig) {
                data.put(cInfo.getId(), cInfo);
            }
            this.fixedEnConfig = data;
        } else {
            if (this.fixedEnConfig != null) {
                this.fixedEnConfig.clear();
                this.fixedEnConfig = null;
            }
        }
    }

    /**
     * 获取本地保存的稳定项
     *
     * @param context 上下文
     * @return 稳定项数据
     */
    public HashMap<String, ConfigDataBean> getStableConfig(Context context) {
        // Loads STABLE_ plus the user ID; setStableConfig also fills in missing order numbers on
        // the loaded items.
        String strFixedConfig;
        if (this.stableConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "STABLE_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {

                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> stableConfig;
                    try {
                        stableConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setStableConfig(stableConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return this.stableConfig;
    }

    /**
     * Works like setFixedConfig but first numbers the items whose order is 0. The counter advances
     * only for those items, so orders 0, 5, 0 become 1, 5, 2; non-zero orders are kept and may
     * equal one of the new numbers. The beans passed in are changed directly.
     */
    public void setStableConfig(List<ConfigDataBean> stableConfig) {
        if (stableConfig != null && stableConfig.size() > 0) {
            HashMap<String, ConfigDataBean> data = new HashMap<>();
            int i = 0;
            for (ConfigDataBean cInfo : stableConfig) {
                if (cInfo.getOrder() == 0) {
                    cInfo.setOrder(++i);
                }
                data.put(cInfo.getId(), cInfo);
            }
            this.stableConfig = data;
        } else {
            if (this.stableConfig != null) {
                this.stableConfig.clear();
                this.stableConfig = null;
            }
        }
    }

    /**
     * 获取本地保存的稳定项
     *
     * @param context 上下文
     * @return 稳定项数据
     */
    public HashMap<String, ConfigDataBean> getStableEnConfig(Context context) {
        // Mirror of getStableConfig for STABLE_EN_ plus the user ID, filled through
        // setStableEnConfig.
        String strFixedConfig;
        if (this.stableEnConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "STABLE_EN_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> stableConfig;
                    try {
                        stableConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setStableEnConfig(stableConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }
                }
            }
        }
        return stableEnConfig;
    }

    /**
     * Same numbering and map building as setStableConfig, applied to stableEnConfig.
     */
    public void setStableEnConfig(List<ConfigDataBean> stableConfig) {
        if (stableConfig != null && stableConfig.size() > 0) {
            HashMap<String, ConfigDataBean> data = new HashMap<>();
            int i = 0;
            for (ConfigDataBean cInfo : stableConfig) {
                if (cInfo.getOrder() == 0) {
                    cInfo.setOrder(++i);
                }
                data.put(cInfo.getId(), cInfo);
            }
            this.stableEnConfig = data;
        } else {
            if (this.stableEnConfig != null) {
                this.stableEnConfig.clear();
                this.stableEnConfig = null;
            }
        }
    }

    /**
     * 获取本地保存的快速项
     *
     * @param context 上下文
     * @return 快速项数据
     */
    public List<ConfigDataBean> getQuickConfig(Context context) {
        // Loads QUICK_ plus the user ID; setQuickConfig keeps the parsed list object itself as the
        // field.
        String strFixedConfig;
        if (quickConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "QUICK_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> quickConfig;
                    try {
                        quickConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setQuickConfig(quickConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return quickConfig;
    }

    /**
     * Keeps the caller's list object. A null or empty argument clears the current list in place
     * before dropping it, which also empties it for anyone holding a reference.
     */
    public void setQuickConfig(List<ConfigDataBean> quickConfig) {
        if (quickConfig != null && quickConfig.size() > 0) {
            this.quickConfig = quickConfig;
        } else {
            if (this.quickConfig != null) {
                this.quickConfig.clear();
                this.quickConfig = null;
            }
        }
    }
    /**
     * 获取本地保存的快速项
     *
     * @param context 上下文
     * @return 快速项数据
     */
    public List<ConfigDataBean> getQuickEnConfig(Context context) {
        // Mirror of getQuickConfig for QUICK_EN_ plus the user ID.
        String strFixedConfig;
        if (quickEnConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "QUICK_EN_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> quickConfig;
                    try {
                        quickConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setQuickEnConfig(quickConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }
                }
            }
        }
        return quickEnConfig;
    }

    /**
     * Same rules as setQuickConfig, applied to quickEnConfig.
     */
    public void setQuickEnConfig(List<ConfigDataBean> quickConfig) {
        if (quickConfig != null && quickConfig.size() > 0) {
            this.quickEnConfig = quickConfig;
        } else {
            if (this.quickEnConfig != null) {
                this.quickEnConfig.clear();
                this.quickEnConfig = null;
            }
        }
    }

    /**
     * 获取本地保存的常用项
     *
     * @param context 上下文
     * @return 常用项数据
     */
    public List<ConfigDataBean> getTopConfig(Context context) {
        // Loads TOP_ plus the user ID; an empty decoded list leaves the field null through
        // setTopConfig.
        String strFixedConfig;
        if (topConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "TOP_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> topConfig;
                    try {
                        topConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setTopConfig(topConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return topConfig;
    }

    /**
     * Same keep-or-clear rules as setQuickConfig, applied to topConfig.
     */
    public void setTopConfig(List<ConfigDataBean> topConfig) {
        if (topConfig != null && topConfig.size() > 0) {
            this.topConfig = topConfig;
        } else {
            if (this.topConfig != null) {
                this.topConfig.clear();
                this.topConfig = null;
            }
        }
    }

    /**
     * 获取本地保存的常用项
     *
     * @param context 上下文
     * @return 常用项数据
     */
    public List<ConfigDataBean> getTopEnConfig(Context context) {
        // Mirror of getTopConfig for TOP_EN_ plus the user ID.
        String strFixedConfig;
        if (topEnConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "TOP_EN_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> topConfig;
                    try {
                        topConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setTopEnConfig(topConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return topEnConfig;
    }

    /**
     * Same keep-or-clear rules, applied to topEnConfig.
     */
    public void setTopEnConfig(List<ConfigDataBean> topConfig) {
        if (topConfig != null && topConfig.size() > 0) {
            this.topEnConfig = topConfig;
        } else {
            if (this.topEnConfig != null) {
                this.topEnConfig.clear();
                this.topEnConfig = null;
            }
        }
    }

    /**
     * 获取本地保存的热门项
     *
     * @param context 上下文
     * @return 热门数据
     */
    public List<ConfigDataBean> getHotConfig(Context context) {
        // Loads HOT_ plus the user ID through setHotConfig.
        String strFixedConfig;
        if (hotConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "HOT_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> hotConfig;
                    try {
                        hotConfig = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setHotConfig(hotConfig);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return hotConfig;
    }

    /**
     * Same keep-or-clear rules, applied to hotConfig.
     */
    public void setHotConfig(List<ConfigDataBean> hotConfig) {
        if (hotConfig != null && hotConfig.size() > 0) {
            this.hotConfig = hotConfig;
        } else {
            if (this.hotConfig != null) {
                this.hotConfig.clear();
                this.hotConfig = null;
            }
        }
    }
    /**
     * Loads RECOMMEND_ plus the user ID through setRecommendConfig, in the same way as the other
     * list getters.
     */
    public List<ConfigDataBean> getRecommendConfig(Context context) {
        String strFixedConfig;
        if (recommendConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strFixedConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "RECOMMEND_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strFixedConfig)) {
                    String strFixedConfigDecode = new SecureCipher(context).decryptSm4(strFixedConfig);//解密
                    List<ConfigDataBean> configDataBeans;
                    try {
                        configDataBeans = new Gson().fromJson(strFixedConfigDecode, new TypeToken<List<ConfigDataBean>>() {
                        }.getType());
                        setRecommendConfig(configDataBeans);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return recommendConfig;
    }

    /**
     * Same keep-or-clear rules, applied to recommendConfig.
     */
    public void setRecommendConfig(List<ConfigDataBean> configDataBeans) {
        if (configDataBeans != null && configDataBeans.size() > 0) {
            this.recommendConfig = configDataBeans;
        } else {
            if (this.recommendConfig != null) {
                this.recommendConfig.clear();
                this.recommendConfig = null;
            }
        }
    }


    /**
     * 获取本地保存的AID数据
     *
     * @param context 上下文
     * @return AID数据
     */
    public List<AidDataBean> getAidConfig(Context context) {
        // Loads AID_ plus the user ID and parses it as AidDataBean items rather than
        // ConfigDataBean.
        String strAidConfig;
        if (aidConfig == null) {
            UserDataBean mUserDataBean = getCurrentUser(context);
            if (mUserDataBean != null) {
                strAidConfig = String.valueOf(SharedPrefUtils.getSharedPreference(context, "AID_" + mUserDataBean.getYstID(), ""));
                if (!TextUtils.isEmpty(strAidConfig)) {
                    String strAidConfigDecode = new SecureCipher(context).decryptSm4(strAidConfig);//解密
                    List<AidDataBean> aidList;
                    try {
                        aidList = new Gson().fromJson(strAidConfigDecode, new TypeToken<List<AidDataBean>>() {
                        }.getType());
                        setAidConfig(aidList);
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }

                }
            }
        }
        return aidConfig;
    }

    /**
     * Stores the reference as given, including null or an empty list.
     */
    public void setAidConfig(List<AidDataBean> aidList) {
        aidConfig = aidList;
    }
    /**
     * Defaults to false and is held only in memory.
     */
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setDebugEnabled(boolean debug) {
        this.debugEnabled = debug;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Defaults to false and is held only in memory.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the cached value once it is loaded. Otherwise it reads app_text_size_switch_ plus
     * the user ID, with default true, and caches the result. With no current user it returns true
     * without caching, so a later call checks again.
     */
    public boolean isTextSizeSwitchOn(Context context) {
        if (TextUtils.isEmpty(textSizeSwitch)) {
            UserDataBean user = getCurrentUser(context);
            if (user != null) {
                boolean status = (boolean) SharedPrefUtils.getSharedPreference(context, "app_text_size_switch_" + user.getYstID(), true);
                textSizeSwitch = String.valueOf(status);
                return status;
            }
            return true;
        } else {
            return Boolean.parseBoolean(textSizeSwitch);
        }
    }

    /**
     * Writes only when the value differs from the current one, and getting the current one may
     * itself trigger a load. With no user, the preference write is skipped but the cache is still
     * updated, so later reads return the new value for the rest of the process.
     */
    public void setTextSizeSwitch(Context context, boolean sizeSwitch) {
        if (isTextSizeSwitchOn(context) != sizeSwitch) {
            UserDataBean user = getCurrentUser(context);
            if (user != null) {
                SharedPrefUtils.putSharedPreference(context, "app_text_size_switch_" + user.getYstID(), sizeSwitch);
            }
            textSizeSwitch = String.valueOf(sizeSwitch);
        }
    }

    /**
     * Reads the same languageType key as getLanguage but defaults to empty text, so callers can
     * tell an unset language from the 0 default; the result is not cached.
     */
    public String getRawLanguageType(Context context) {
        return (String) SharedPrefUtils.getSharedPreference(context, "languageType", "");
    }

    /**
     * An empty field triggers a read with default 0, so an unset language becomes 0 and is cached.
     */
    public String getLanguage(Context context) {
        if (TextUtils.isEmpty(language)) {
            language = (String) SharedPrefUtils.getSharedPreference(context, "languageType", "0");
        }
        return language;
    }

    /**
     * Ignores empty input and writes only on a change. For example, with 0 stored, setLanguage
     * with 1 updates both the field and languageType, and a second call with 1 does nothing.
     */
    public void setLanguage(Context context, String language) {
        if (!TextUtils.isEmpty(language)) {
            if (!getLanguage(context).equals(language)) {
                this.language = language;
                SharedPrefUtils.putSharedPreference(context, "languageType", language);
            }
        }
    }

    /**
     * Only the exact string Y counts as true; an absent entry defaults to N.
     */
    public boolean isNeverRemindKilled(Context context) {
        if (TextUtils.isEmpty(neverRemindKilled)) {
            neverRemindKilled = (String) SharedPrefUtils.getSharedPreference(context, "never_remind_killed", "N");
        }
        return neverRemindKilled.equals("Y");
    }

    /**
     * Updates memory and preferences together with whatever string is given, without checking it.
     */
    public void setNeverRemindKilled(Context context, String neverRemindKilled) {
        this.neverRemindKilled = neverRemindKilled;
        SharedPrefUtils.putSharedPreference(context, "never_remind_killed", neverRemindKilled);
    }

    /**
     * Parses plain JSON into a SplashResponseBean. A parse failure is logged and leaves the field
     * null, so the next call tries again.
     */
    public SplashResponseBean getSplashConfig(Context context) {
        if (splashConfig == null) {
            String config = String.valueOf(SharedPrefUtils.getSharedPreference(context, "SP_KEY_SPLASH_CONFIG", ""));
            if (!TextUtils.isEmpty(config)) {
                try {
                    splashConfig = new Gson().fromJson(config, SplashResponseBean.class);
                } catch (Exception e) {
                    Log.e(ApplicationData.class.getSimpleName(), e.getMessage(), e);
                }
            }
        }
        return splashConfig;
    }

    /**
     * With save set to false, only the in-memory value changes; with true, the bean is also
     * written as plain JSON for getSplashConfig to read later.
     */
    public void setSplashConfig(Context context, SplashResponseBean splashResponseBean, boolean save) {
        splashConfig = splashResponseBean;
        if (save) {
            SharedPrefUtils.putSharedPreference(context, "SP_KEY_SPLASH_CONFIG", new Gson().toJson(splashResponseBean));
        }
    }
}
