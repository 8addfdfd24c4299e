/*
 * Provides the Uri and CREATE TABLE statement for RCSGroup in the database named by
 * UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

/**
 * 群列表数据表
 */
public class RcsGroupTable{

    public static Uri getUri() {
        return ZhDefProvider.generateUri(UserDbStorage.dbName, "RCSGroup");
    }

    public static String getCreateSql() {
        // group_id is the INT64 primary key, so each group has one row. When an insert leaves them
        // out, group_counts becomes 1 and group_apply_type becomes 2. The other integer columns
        // have no default and read as null.
        String sql = "CREATE TABLE IF NOT EXISTS RCSGroup (" +
                "group_id" + " INT64 PRIMARY KEY," +
                "group_name" + " TEXT," +
                "group_max_count" + " INTEGER," +
                "group_version" + " INT64," +
                "group_creator_id" + " INT64," +
                "group_message_type" + " INTEGER," +
                "group_is_top" + " INTEGER," +
                "group_intro" + " TEXT," +
                "group_type" + " INTEGER," +
                "group_alias" + " TEXT," +
                "group_portrait_id" + " TEXT," +
                "group_counts" + " INTEGER DEFAULT 1,"+
                "group_apply_type" + " INTEGER DEFAULT 2,"+
                "group_announcement" + " TEXT"+
                ");";

        return sql;
    }
}
