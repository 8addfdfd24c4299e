/*
 * Hands out one process-wide Handler on the main looper, created with the singleton, so work
 * posted to it runs on the UI thread. It also hands out one TextManager, created on the first
 * getTextManager call. Every caller gets the same TextManager, so a listener set on it applies to
 * all of them.
 */
package com.meltara.zh.yst.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * 共享管理器，提供主线程Handler与TextManager
 */

public class ManagerHub {

    private static volatile ManagerHub instance = null;
    private TextManager textManager;
    public Handler mainHandler = null;

    private ManagerHub() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ManagerHub getInstance() {
        if (instance == null) {
            synchronized (ManagerHub.class) {
                if (instance == null) {
                    instance = new ManagerHub();
                }
            }
        }
        return instance;
    }

    public TextManager getTextManager() {
        if (textManager == null) {
            textManager = new TextManager();
        }
        return textManager;
    }
}
