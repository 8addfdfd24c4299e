/*
 * Applies the user's locale setting through LocaleUtils and keeps the application Context in a
 * lazily created singleton, so init can later reapply the same setting to it; init does nothing
 * until applyDisplayConfig has run at least once.
 */
package com.meldenix.amofficebase.utils;

import android.content.Context;

/**
 * 显示配置（语言、字体缩放）：界面加载前应用到 Context
 */
public class DisplayUtils {

    private static DisplayUtils instance;

    private Context appContext;

    public static synchronized DisplayUtils getInstance() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    /**
     * 按用户设置的语言和字体开关更新该 Context 的资源配置
     */
    public static void applyDisplayConfig(Context context) {
        LocaleUtils.applyUserLocale(context);
        getInstance().appContext = context.getApplicationContext();
    }

    /**
     * 状态重置后，将当前设置重新应用到应用级 Context
     */
    public void init() {
        if (appContext != null) {
            LocaleUtils.applyUserLocale(appContext);
        }
    }
}
