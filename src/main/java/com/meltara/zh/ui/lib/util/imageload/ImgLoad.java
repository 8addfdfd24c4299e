/*
 * Hands out Glide-backed image managers. inst lazily creates one shared manager with
 * double-checked locking, bound to the context from the first call, and newManager builds a fresh
 * one each call.
 */
package com.meltara.zh.ui.lib.util.imageload;

import android.content.Context;

public class ImgLoad {

    private static volatile ImgLoadManager instance = null;

    public static ImgLoadManager inst(Context context) {
        if (instance == null) {
            synchronized (ImgLoad.class) {
                if (instance == null) {
                    instance = new GlideImgLoadManagerImpl(context);
                }
            }
        }
        return instance;
    }

    public static ImgLoadManager newManager(Context context) {
        return new GlideImgLoadManagerImpl(context);
    }
}
