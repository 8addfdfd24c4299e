/*
 * Provides the Uri and CREATE TABLE statement for favorite_msg in the database named by
 * UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class FavoriteMsgTable {
	public static Uri getUri(){
		return ZhDefProvider.generateUri( UserDbStorage.dbName,  "favorite_msg");
	} 
	public static String getCreateSql(){
		// msg_id is the primary key, so each message id has at most one row. message_value stores
		// the message as a BLOB.
		String sql ="CREATE TABLE IF NOT EXISTS favorite_msg("
		+"msg_id TEXT PRIMARY KEY,"
		+"key INT64,"
		+"insert_time INT64,"
		+"message_value BLOB,"
		+"sync_server INTEGER,"
	    +"msg_status INTEGER"
		+");";
		return sql;
	}
}
