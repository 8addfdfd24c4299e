/*
 * Provides the Uri and CREATE TABLE statement for group_mapping, which pairs group ids with user
 * ids.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

/**
 * 群关联表的schema
 */
public class GroupMappingTable{
    public static Uri getUri() {
        return ZhDefProvider.generateUri(UserDbStorage.dbName, "group_mapping");
    }

    public static String getCreateSql() {
        // The two-column primary key blocks a duplicate group_id and user_id pair, while one group
        // can still list many users.
        return "CREATE TABLE IF NOT EXISTS group_mapping " +
                "(group_id INT64," +
                "user_id INT64, " +
                "PRIMARY KEY(group_id, user_id)" +
                ");";
    }
}
