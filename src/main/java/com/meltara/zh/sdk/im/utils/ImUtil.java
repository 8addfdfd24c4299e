/*
 * Keeps per-user, per-feature flags in the ZH_COM config module: a first-install tag and a cached
 * SDK version tag. Each key joins the user id, the Function name and a suffix without separators;
 * for example, user 42 and FETCH_OFFLINE give "42FETCH_OFFLINE_install_tag".
 */
package com.meltara.zh.sdk.im.utils;

import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;

/**
 * 功能点
 */
public class ImUtil {

    /**
     * 检测是否首次安装
     *
     * @param userId 用户ID
     * @param function  功能
     */
    public static boolean hasInstallTag(long userId, Function function) {
       // Outside a first install the result is always false, whatever is stored.
       if(!PackageUtils.isFirstInstall(DefSupplier.inst().getAppContext())){
           return false;
       }
        ZhInnerConfig zhCfg = ZhInnerConfig.get(DefSupplier.inst().getAppContext(), ZhInnerConfig.Module.ZH_COM);
        // Defaults to true until clearInstallTag stores false for this user and feature.
        return zhCfg.getBoolean(userId + function.name() + "_install_tag", true);
    }

    /**
     * 清除安装的标志
     *
     * @param userId 用户ID
     * @param function  功能
     */
    public static void clearInstallTag(long userId, Function function) {
        ZhInnerConfig zhCfg = ZhInnerConfig.get(DefSupplier.inst().getAppContext(), ZhInnerConfig.Module.ZH_COM);
        zhCfg.put(userId + function.name() + "_install_tag", false);
    }

    /**
     * 判断当前版本是否与缓存版本不一致
     */
    public static boolean needsVersionUpdate(long userId, Function function) {
        ZhInnerConfig zhCfg = ZhInnerConfig.get(DefSupplier.inst().getAppContext(), ZhInnerConfig.Module.ZH_COM);
        String cacheVersion = zhCfg.getString(userId + function.name() + "_sdk_version_tag", "");
        // True when nothing is stored yet. The constant must match the one markSdkVersion writes,
        // or this check stays true.
        return !"9.0.02".equals(cacheVersion);
    }

    /**
     * 持久化当前版本
     */
    public static void markSdkVersion(long userId, Function function) {
        ZhInnerConfig zhCfg = ZhInnerConfig.get(DefSupplier.inst().getAppContext(), ZhInnerConfig.Module.ZH_COM);
        zhCfg.put(userId + function.name() + "_sdk_version_tag", "9.0.02");
    }

    public enum Function {
        FETCH_OFFLINE, // 获取离线消息
        SYNC_FRIEND, // 同步好友列表
    }
}
