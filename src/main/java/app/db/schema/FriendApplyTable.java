/*
 * Provides the Uri and CREATE TABLE statement for the friendApply table in UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class FriendApplyTable {

    public static Uri getUri() {
        return ZhDefProvider.generateUri(UserDbStorage.dbName, "friendApply");
    }

    public static String getCreateSql() {
        // String.format puts friendApply in place of %s. A literal percent sign added to this SQL
        // would have to be written as %%. The UNIQUE key allows one row per targetId in each
        // direction.
        String format = "CREATE TABLE IF NOT EXISTS  %s ( "+"targetId"+" INT64 NOT NULL, "+"applyStatus"+" INTEGER DEFAULT 0, "+"readStatus"+" INTEGER DEFAULT 1, "+"direction"+" INTEGER, "+"summary"+" TEXT, "+"createTime"+" INT64, "+"updateTime"+" INT64 , CONSTRAINT unique_key UNIQUE (targetId,direction) );";
        return String.format(format, "friendApply");
    }
}
