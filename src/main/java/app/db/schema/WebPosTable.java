/*
 * Provides the Uri and CREATE TABLE statement for WEB_POS in UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class WebPosTable {
    public static Uri getUri() {
        return ZhDefProvider.generateUri(UserDbStorage.dbName, "WEB_POS");
    }

    public static String getCreateSql() {
        // URL is the primary key, so each URL keeps one row. All three columns are NOT NULL, so an
        // insert without POS or CURRENT_TIME is rejected.
        String sql = "CREATE TABLE IF NOT EXISTS WEB_POS (" +
                "URL" + " TEXT PRIMARY KEY NOT NULL ," +
                "POS" + " INTEGER NOT NULL ," +
                "CURRENT_TIME" + " INTEGER NOT NULL " +
                ");";
        return sql;
    }
}
