/*
 * Supplies the Uri and CREATE TABLE statement for the activeuser table, which lives in the
 * database named common.db rather than in UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class ActiveUserTable {
    public static Uri getUri(){ 
	    return ZhDefProvider.generateUri(  "common.db", "activeuser");
    }

    /**
     * The columns UserAccountServiceImpl writes and reads; one row per user, status 1 for the one
     * logged in.
     */
    public static String getCreateSql() {
        // ON CONFLICT REPLACE on user_id means a second insert for the same user deletes the old
        // row and stores the new one, which gets a fresh _id.
        return "CREATE TABLE IF NOT EXISTS activeuser (" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " user_id INTEGER NOT NULL," +
                " pwd TEXT," +
                " token TEXT," +
                " status INTEGER," +
                " channel TEXT," +
                " open_id TEXT," +
                " device_id TEXT," +
                " CONSTRAINT unique_user UNIQUE (user_id) ON CONFLICT REPLACE" +
                " );";
    }
}
