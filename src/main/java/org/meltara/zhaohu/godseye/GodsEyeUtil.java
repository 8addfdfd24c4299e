/*
 * Reflection helpers: a method lookup that climbs superclasses, and the naming rule for generated
 * angel classes.
 */
package org.meltara.zhaohu.godseye;

import android.util.Log;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * Reflect for Observable
 */
public class GodsEyeUtil {

    /**
     * Searches declared methods, so private ones count, from cls up the superclasses; it logs and
     * returns null when none matches.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... param) {
        Method method = null;
        Class<?> search = cls;
        while (search != null) {
            try {
                method = search.getDeclaredMethod(name, param);
                break;
            } catch (NoSuchMethodException nsme) {
                search = search.getSuperclass();
            }
        }
        if (null == search) {
            Log.e(GodsEye.TAG, String.format("Can't find method %s([%d]) in %s", name, param.length, cls));
            method = null;
        }
        return method;
    }

    static String angelNameOf(Class<?> cls) {
        Observable obvInfo = cls.getAnnotation(Observable.class);
        if (obvInfo == null) {
            return null;
        }
        String clsName = cls.getName();
        int index = clsName.lastIndexOf('.') + 1;
        return clsName.substring(0, index) + "_Angel_" + (obvInfo.value().length() != 0 ? obvInfo.value() : clsName.substring(index));
    }
}
