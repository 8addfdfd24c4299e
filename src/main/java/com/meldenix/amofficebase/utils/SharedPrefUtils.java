/*
 * Static wrapper for key-value settings. put, get and remove go to the UserDataDatabase singleton,
 * while clear and getAll work on the "share_data" SharedPreferences file, a separate store. Before
 * each database call, a stack trace is logged if it runs off the main thread. The class is
 * static-only and its constructor throws.
 */
package com.meldenix.amofficebase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.log4j.Logger;

import userdata.UserDataDatabase;

/**
 * SharedPreferences管理类
 */
public class SharedPrefUtils {
    private static final Logger logger = Logger
            .getLogger(SharedPrefUtils.class);

    public SharedPrefUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Compares the current thread id with the main looper's thread. On a mismatch it logs one
     * error holding the action name and the full current stack, one frame per line; on the main
     * thread it does nothing.
     */
    public static void logIfNotMainThread(String action) {
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread()
                .getId()) {
            StringBuilder walkTrace = new StringBuilder(action).append(":执行在非主线程\r\n");
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement traceElement : elements) {
                walkTrace.append(traceElement.getClassName()).append(".")
                        .append(traceElement.getMethodName()).append(" at:")
                        .append(traceElement.getLineNumber()).append("\r\n");
            }
            logger.error(walkTrace.toString());
        }
    }

    /**
     * 保存数据的方法，我们保存基本数据类型
     *
     * @param key    存储节点名称
     * @param object 存储节点的值
     */
    public static void putSharedPreference(Context context, String key, Object object) {
        logIfNotMainThread("SPUtil-put");
        UserDataDatabase.getInstance(context).setData(key, object);
    }

    /**
     * 得到保存的数据
     */
    public static Object getSharedPreference(Context context, String key, Object defaultObject) {
        logIfNotMainThread("SPUtil-get");
        // The runtime type of defaultObject picks the typed getter, and the result has that type.
        // A null default, or any other type such as Float, returns null without reading.
        if (defaultObject instanceof String) {
            return UserDataDatabase.getInstance(context).getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return UserDataDatabase.getInstance(context).getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return UserDataDatabase.getInstance(context).getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return UserDataDatabase.getInstance(context).getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void removeSharedPreference(Context context, String key) {
        logIfNotMainThread("SPUtil-remove");
        UserDataDatabase.getInstance(context).removeData(key);
    }

    /**
     * 清除所有数据
     */
    public static void clearSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // Goes through EditorCompat, so the clear may be written asynchronously via apply.
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAllSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Looks up Editor.apply once by reflection when the class loads. applyOrCommit calls it when
     * found, and falls back to the synchronous commit when it is missing or the call throws.
     */
    private static class EditorCompat {

        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method method = null;
            try {
                Class cls = SharedPreferences.Editor.class;
                method = cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // apply 不可用时退回 commit
            }
            return method;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    // Returning here after a successful apply keeps commit from also running.
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // fall through to commit
            } catch (InvocationTargetException e) {
                // fall through to commit
            }
            editor.commit();
        }
    }

}
