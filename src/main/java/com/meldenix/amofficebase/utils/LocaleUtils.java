/*
 * Supplies app-wide locale and logging settings. An eager singleton returns the log directory
 * under OpenFixedItemClosure.rootDir and the upload address. getConfigBean reads the AppHost
 * cached in ObjectCache, and applyUserLocale rewrites the context's resource configuration from
 * the font and language settings held by ApplicationData.
 */
package com.meldenix.amofficebase.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.data.AppHost;
import app.data.ApplicationData;
import app.data.ObjectCache;
import app.util2.OpenFixedItemClosure;

import java.io.File;

import java.util.Locale;

public class LocaleUtils {
    private static final LocaleUtils INSTANCE = new LocaleUtils();

    /**
     * 埋点日志文件上传地址
     */
    private static final String APP_LOG_UPLOAD_URL = "https://crashlog.example/applog/upload";

    public static LocaleUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 埋点日志目录，以分隔符结尾，调用方直接拼接文件名
     */
    public String getLogDirectory() {
        return OpenFixedItemClosure.rootDir + "applog" + File.separator;
    }

    public String getUploadUrl() {
        return APP_LOG_UPLOAD_URL;
    }

    /**
     * The cache key is the simple class name "AppHost", and the cast assumes that whatever is
     * stored under it is an AppHost.
     */
    public static AppHost getConfigBean() {
        return (AppHost) ObjectCache.getInstance().get(AppHost.class.getSimpleName());
    }

    public static void applyUserLocale(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        // With the switch on, the system font scale is followed; with it off, text stays at scale
        // 1.0 whatever the system setting is.
        boolean isSwitchOn = ApplicationData.getInstance().isTextSizeSwitchOn(context);
        if (isSwitchOn) {
            config.fontScale = Resources.getSystem().getConfiguration().fontScale;
        } else {
            config.fontScale = 1.0f;
        }

        String lan = ApplicationData.getInstance().getLanguage(context);
        // "0" selects simplified Chinese and "1" US English; any other value keeps the locale
        // already in the configuration.
        if ("0".equals(lan)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("1".equals(lan)) {
            config.locale = Locale.US;
        }

        // The configuration is changed in place and then pushed back, so resources loaded from
        // this context afterwards use the new scale and locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
