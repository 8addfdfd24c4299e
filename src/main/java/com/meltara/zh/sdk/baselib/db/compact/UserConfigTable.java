/*
 * Defines the name, columns, creation SQL and content URI of a key/value table of user settings,
 * where user_key as primary key allows one row per key.
 */
package com.meltara.zh.sdk.baselib.db.compact;

import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

/*用户配置表*/
public class UserConfigTable {
    public static final String TABLE_NAME = "useronfig";

    public static final String USER_KEY = "user_key";
    public static final String USER_VALUE = "user_value";


    /**
     * IF NOT EXISTS lets this statement run on every open without failing once the table exists.
     */
    public static final String TABLE_SQL =
            "CREATE TABLE "
                    + " IF NOT EXISTS " + TABLE_NAME
                    + " ("
                    + USER_KEY + " TEXT PRIMARY KEY,"
                    + USER_VALUE + " TEXT"
                    + ");";


    public static Uri getContentUri() {
        return ZhDefProvider.generateUri("zpub.db", TABLE_NAME);
    }

}
