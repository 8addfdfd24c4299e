/*
 * Wraps one SharedPreferences file, named "sp_" plus the name given to the constructor, with typed
 * getters and a put that picks the setter by the value's runtime type. Each call looks the
 * preferences up again through the Context it is given, and every write uses commit, so it blocks
 * and returns whether the save succeeded.
 */
package com.meltara.zh.sdk.baselib.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 类 描 述：SP操作类,键值进行基本类型（String、int、boolean）的保存与获取.<br>
 */
public class MultiSPUtil {
    //配置信息保存文件名
    public static final String FILE_CONFIG = "config_%s";
    public static final String MSG_SEND = "MSG_SEND_%s_%s";
    public static final String MSG_REPORT = "MSG_REPORT_%s";
    public static final String MSG_RECEIVE = "MSG_RECEIVE_%s";
    private String fileName = "";

    public MultiSPUtil(String fileName) {
        this.fileName = fileName;
    }

    /**
     * MODE_PRIVATE is 0, so the sum is just MODE_MULTI_PROCESS, which asks Android to reload the
     * file when another process has changed it.
     */
    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("sp_" + fileName,
                Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
    }

    public Map<String, ?> getAll(Context context) {
        return getSharedPreferences(context).getAll();
    }

    /**
     * 获取String类型的值
     *
     * @param key 键名
     * @return value
     */
    public String getString(Context context, String key) {
        // Missing keys give null here, false from getBoolean and 0 from getInt, so a stored
        // default can't be told apart from absence.
        return getSharedPreferences(context).getString(key, null);
    }

    /**
     * 获取boolean类型的值
     *
     * @param key 键名
     * @return value
     */
    public boolean getBoolean(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * 获取int类型的值
     *
     * @param key 键名
     * @return value
     */
    public int getInt(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    /**
     * 提交键值的保存值(会覆盖原始值)
     *
     * @param key   键名
     * @param value 键值（String、Integer、Boolean）
     * @return 是否成功：bool
     */
    public boolean put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Only String, Integer and Boolean are written; any other type or null changes nothing,
        // yet commit still runs and its result is returned.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        return editor.commit();
    }

    /**
     * 删除指定键名的值
     *
     * @param key 键名
     * @return 是否成功：bool
     */
    public boolean remove(Context context, String key) {
        return getSharedPreferences(context).edit().remove(key).commit();
    }

    /**
     * 清空一个SharedPreferences文件的内容
     *
     * @return 是否成功：bool
     */
    public boolean clear(Context context) {
        return getSharedPreferences(context).edit().clear().commit();
    }
}
