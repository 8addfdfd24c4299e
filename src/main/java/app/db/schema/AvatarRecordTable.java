/*
 * Provides the Uri and CREATE TABLE statement for AVATAR_RECORD, which is kept in common.db beside
 * activeuser rather than in UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class AvatarRecordTable{
    public static Uri getUri() {
        return ZhDefProvider.generateUri("common.db", "AVATAR_RECORD");
    }

    public static String getCreateSql() {
        // _id is declared exactly INTEGER PRIMARY KEY, so SQLite makes it the rowid and fills it
        // in when an insert leaves it out.
        String sb = "CREATE TABLE IF NOT EXISTS AVATAR_RECORD" +
                "(" +
                "_id" + " INTEGER PRIMARY KEY ," +
                "NOW_ID" + " TEXT," +
                "NOW_URL" + " TEXT," +
                "LOCAL_ID" + " TEXT" +
                ");";

                /*  NOW_ID TEXT 当前的用户最新头像Id
                    NOW_URL TEXT 用户最新的头像地址
                    LOCAL_ID TEXT 用来记录本地保存的用户头像id
                    */
        return sb;
    }
}
