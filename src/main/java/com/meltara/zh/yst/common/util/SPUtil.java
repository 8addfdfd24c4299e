/*
 * Reads and writes simple values in the private preferences file named "weburl" through static
 * calls. Every getter and put go through getSharedPreferences, which opens the file on first use
 * and caches it in a static field, so a context passed on a later call is used only for that first
 * open. Getters return a fixed default (null, false or 0) unless an overload takes one.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述: SharedPreferences封装
 */
public class SPUtil {

    /**
     * Shared by all calls: set on first use and never reset.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getSharedPreferences(Context context) {

        if (preferences == null) {

            preferences = context.getSharedPreferences("weburl", Context.MODE_PRIVATE);

        }

        return preferences;

    }

    public static String getString(Context context, String name) {

        return getSharedPreferences(context).getString(name, null);

    }

    public static boolean getBoolean(Context context, String name) {

        return getSharedPreferences(context).getBoolean(name, false);

    }

    public static boolean getBoolean(Context context, String name, boolean defValue) {

        return getSharedPreferences(context).getBoolean(name, defValue);

    }

    public static int getInt(Context context, String name) {

        return getSharedPreferences(context).getInt(name, 0);

    }

    public static int getInt(Context context, String name, int defValue) {

        return getSharedPreferences(context).getInt(name, defValue);

    }

    public static long getLong(Context context, String name) {

        return getSharedPreferences(context).getLong(name, 0);

    }

    /**
     * The int default is widened to long before the lookup.
     */
    public static long getLong(Context context, String name, int defValue) {

        return getSharedPreferences(context).getLong(name, defValue);

    }

    /**
     * Only String, Integer, Boolean and Long values are written. Any other type, null included,
     * adds nothing to the editor, yet commit still runs and its result is returned.
     */
    public static boolean put(Context context, String key, Object object){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();

        if(object instanceof String){

            editor.putString(key,(String)object);

        } else if (object instanceof Integer) {

            editor.putInt(key, (Integer) object);

        } else if (object instanceof Boolean) {

            editor.putBoolean(key, (Boolean) object);

        } else if (object instanceof Long) {

            editor.putLong(key, (Long) object);

        }

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();

    }

}
