/*
 * Applies a ZHConfig to process-wide static state and exposes the chosen environment. init copies
 * channel, environment and the log flag into GlobalConf, sets the storage root name and process
 * names, and records the current PID. getEnvType returns GlobalConf.ENV, so environment-based
 * getters follow whatever init stored.
 */
package com.meltara.zh.sdk.frame;

import android.content.Context;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

/**
 * 环境配置
 */
public class SystemConfig {
    private static final String TAG = SystemConfig.class.getSimpleName();

    /**
     * 初始化Sdk环境
     *
     * @param config SDK配置
     */
    public static void init(Context context, ZHConfig config, boolean isMainProcess) {
        ZLog.D(TAG + " init");

        // 赋值
        GlobalConf.CHANNEL_ID = config.channel;
        GlobalConf.ENV = config.environment;
        GlobalConf.isLogged = config.isLogged;

        // 设置SDK本地存储根目录名
        String packageName = context.getPackageName();
        // TextUtils.isEmpty is true for null as well as empty, so an unset storageRootPath falls
        // back to the package name.
        if (TextUtils.isEmpty(config.storageRootPath)) {
            ContextUtil.DirectoryBuilder.updateRootName(packageName);
        } else {
            ContextUtil.DirectoryBuilder.updateRootName(config.storageRootPath);
        }

        // 进程名称
        ZHConst.ProcessName.PROCESS_MAIN = packageName;
        // A colon-prefixed suffix after the package name is Android's form for an app-private
        // process name.
        ZHConst.ProcessName.PROCESS_CORE = packageName + ":CMCoreService";

        // Only the non-main branch creates the storage directories, after the root name was set
        // above, and each branch stores just its own PID.
        if (isMainProcess) {
            ZHConst.ProcessID.PID_MAIN = android.os.Process.myPid();
        } else {
            ContextUtil.DirectoryBuilder.createDir();
            ContextUtil.DirectoryBuilder.createDataDir();
            ZHConst.ProcessID.PID_CORE = android.os.Process.myPid();
        }
    }

    /**
     * 获取服务器环境配置
     *
     * @return 服务器环境类型
     */
    public static ZHEnvironment getEnvType() {
        return GlobalConf.ENV;
    }
}
