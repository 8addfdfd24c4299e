/*
 * Helpers for the SQLCipher database: they load its native libraries once, and they cut large
 * argument arrays into chunks of at most 999 so no single statement exceeds SQLite's parameter
 * limit.
 */
package com.meltara.zh.sdk.baselib.db.base;

import android.content.Context;

import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

public class DbUtil {
    private static boolean hasLoadLibs = false;
    /**
     * The flag and the synchronized lock together load the native libraries at most once per
     * process, even with concurrent callers.
     */
    public synchronized static void loadLibs(Context context){
        if(!hasLoadLibs){
            SQLiteDatabase.loadLibs(context);
            hasLoadLibs = true;
        }
    }

    /**
     * Example: 2000 args give callbacks of 999, 999 and 2. An empty array still gets one callback
     * with an empty array, because the loop is do-while.
     */
    public static <T> void splitArgs(T[] args, ArgsCallback<T> callback) {
        // SQLite限制SQL中参数最大数量为999个，所以分批次操作
        int i = 0, next_i, len = args.length;
        do {
            if (len - i > 999) {
                //every 999 does a cycle
                next_i = i + 999;
            } else {
                next_i = len;
            }
            T[] tmpArgs = Arrays.copyOfRange(args, i, next_i);
            callback.onSplit(tmpArgs);
            i = next_i;
        } while (i < len);
    }

    public static void updateTo4(SQLiteDatabase database, String table){
    }

    public interface ArgsCallback<T> {
        void onSplit(T[] tmpArgs);
    }
}
