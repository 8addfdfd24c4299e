/*
 * Static helpers that call Activity's non-public convertToTranslucent and convertFromTranslucent
 * methods through reflection, switching an activity between translucent and opaque. Lookups use
 * getDeclaredMethod with setAccessible. Every failure is caught, so a call that cannot find or
 * invoke a method leaves the activity unchanged.
 */
package com.meltara.zh.yst.common.view;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public class SlideUtils {
    /**
     * Cached reflective handles. The two-argument one is stored as soon as it is found, and the
     * one-argument one only if the first attempt throws. Later calls use the two-argument handle
     * when it is present.
     */
    private static Method convertToTranslucentMethodNew = null;
    private static Method convertToTranslucentMethodOld = null;

    private SlideUtils() {
    }

    /**
     * 隐藏上一个Activity的时候调用，之前被convertToTranslucent的Activity恢复原样
     *
     * @param activity 被恢复透明的Activity
     */
    public static void convertActivityFromTranslucent(Activity activity) {

        try {
            // Looked up again on each call rather than cached; any error is ignored without
            // output.
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);
        } catch (Throwable t) {
        }
    }

    /**
     * 显示上一个Activity之前，把上一个Activity转换为透明的
     *
     * @param activity 被转换透明Activity
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // Both handles null means no earlier call stored one, so the search runs again; it repeats
        // on every call for as long as nothing is found.
        if (convertToTranslucentMethodNew == null && convertToTranslucentMethodOld == null) {
            Class<?> translucentConversionListenerClazz = null;
            try {
                Class<?>[] classes = Activity.class.getDeclaredClasses();
                for (Class<?> clazz : classes) {
                    // Matched by a substring of the simple name among Activity's nested classes;
                    // if several match, the last one wins.
                    if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                        translucentConversionListenerClazz = clazz;
                    }
                }
            } catch (Throwable t) {

                t.printStackTrace();
            }
            if (translucentConversionListenerClazz != null) {
                try {
                    Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                            translucentConversionListenerClazz, ActivityOptions.class);
                    convertToTranslucent.setAccessible(true);
                    convertToTranslucentMethodNew = convertToTranslucent;
                    // Both the conversion listener and the options are passed as null.
                    convertToTranslucentMethodNew.invoke(activity, null, null);
                } catch (Throwable t) {

                    try {
                        // Reached when finding or invoking the two-argument form throws; tries the
                        // form that takes only the listener.
                        Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                                translucentConversionListenerClazz);
                        convertToTranslucent.setAccessible(true);
                        convertToTranslucentMethodOld = convertToTranslucent;
                        // Wrapping the null in an Object array passes it as one argument, not as a
                        // null varargs array.
                        convertToTranslucentMethodOld.invoke(activity, new Object[]{null});
                    } catch (Throwable t2) {
                        t2.printStackTrace();
                    }
                }
            }

        } else {
            if (convertToTranslucentMethodNew != null) {
                try {
                    convertToTranslucentMethodNew.invoke(activity, null, null);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            } else {
                try {
                    convertToTranslucentMethodOld.invoke(activity, new Object[]{null});
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }
}
