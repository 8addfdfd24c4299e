/*
 * Provides the Uri and CREATE TABLE statement for KeyboardItem in the database named by
 * UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class KeyboardItemTable {
    public static Uri getUri(){
        return ZhDefProvider.generateUri( UserDbStorage.dbName,  "KeyboardItem");
    } 
    public static String getCreateSql(){
        // The key columns are TEXT, so no rowid alias is created. title and menuID must be given
        // on every insert, deleteTag starts at 0, and iconData holds raw bytes.
        String sql ="CREATE TABLE IF NOT EXISTS KeyboardItem ("
        +"title"+" TEXT NOT NULL,"
        +"targetUrl"+" TEXT,"
        +"icon"+" TEXT,"
        +"systemID"+" TEXT,"
        +"menuID"+" TEXT NOT NULL,"
        +"tag"+" INTEGER,"
        +"sessionType"+" TEXT,"
        +"extendStr"+" TEXT,"
        +"userID"+" TEXT,"
        +"reFreshTime"+" INT64,"
        +"deleteTag"+" INTEGER DEFAULT 0,"
        +"iconData"+" BLOB, "
        +"PRIMARY KEY("+"systemID"+","+"menuID"+")" //systemID和menuID是一个复合主键
        +");";
        return sql;
    }
}
