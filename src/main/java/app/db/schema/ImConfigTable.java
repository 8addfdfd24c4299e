/*
 * Provides Uris for an im_config table in two databases, UserDbStorage.dbName and common.db, and
 * one CREATE TABLE statement that fits either of them.
 */
package app.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class ImConfigTable implements BaseColumns {

    public static Uri getUri() {
        return ZhDefProvider.generateUri(UserDbStorage.dbName, "im_config");
    }


    public static Uri getCommonUri() {
        return ZhDefProvider.generateUri("common.db", "im_config");
    }


    public static String getCreateSql() {

        // UNIQUE (module, key) ON CONFLICT REPLACE turns an insert of an existing module and key
        // into a replacement of that row. Because SQLite treats nulls as distinct in UNIQUE, rows
        // with a null module never replace each other.
        String format = "CREATE TABLE IF NOT EXISTS  %s (" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " "+"module"+" TEXT," +
                " "+"key"+" TEXT NOT NULL," +
                " "+"value"+" TEXT ," +
                " CONSTRAINT unique_name UNIQUE (module, key) ON CONFLICT REPLACE" +
                " );";

        return String.format(format,"im_config");
    }
}
