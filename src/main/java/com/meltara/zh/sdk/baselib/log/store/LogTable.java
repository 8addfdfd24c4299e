/*
 * Defines the column layout and names of the four log tables, the SQL template that creates one of
 * them, and the content URI through which LogKeeper reaches each table.
 */
package com.meltara.zh.sdk.baselib.log.store;

import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

/**
 * 日志表模型
 **/
public class LogTable {
    public static final String ID = "id";
    public static final String TIME = "time";
    public static final String CONTENT = "content";

    public static final String TABLE_CRASH = "log_crash";
    public static final String TABLE_ERROR = "log_error";
    public static final String TABLE_OPERATION = "log_operation";
    public static final String TABLE_BUSINESS = "log_business";

    /**
     * getCreateSql puts the table name in place of %s; AUTOINCREMENT keeps ids rising and never
     * reused, which the id-ordered reads and id-bounded deletes in LogKeeper depend on.
     */
    public static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS %s (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            TIME + " TEXT," +
            CONTENT + " BLOB NOT NULL);";

    public static Uri getContentUri(String tableName) {
        return ZhDefProvider.generateUri("zpub.db",
                tableName);
    }

    public static String getCreateSql(String tableName) {
        return String.format(TABLE_SQL, tableName);
    }
}
