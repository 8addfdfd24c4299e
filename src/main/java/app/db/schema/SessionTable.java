/*
 * Provides the Uri and CREATE TABLE statement for the session table in UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class SessionTable {
	public static Uri getUri(){ 
		return ZhDefProvider.generateUri(UserDbStorage.dbName,"session");
	} 
	
	public static String getCreateSql(){
		// peerid alone is the primary key, so there is one session row per peer id whatever its
		// session_type. unread_count, msg_time and draft_time default to 0 when an insert leaves
		// them out.
		String sql ="CREATE TABLE IF NOT EXISTS session ("
		+"peerid"+" INT64 PRIMARY KEY,"
		+"session_type"+" INTEGER,"
		+"name" +" TEXT,"
		+"tag" +" TEXT,"
		+"unread_count"+" INTEGER DEFAULT 0,"
		+"last_msgid" +" TEXT,"
		+"msg_type" +" INTEGER,"
		+"msg_status" +" INTEGER,"
		+"msg_content"+" TEXT,"
		+"msg_time" +" INT64 DEFAULT 0,"
		+"draft_msgid" +" TEXT,"
		+"draft_type" +" INTEGER,"
		+"draft_content" +" TEXT,"
		+"draft_time" +" INT64 DEFAULT 0"
		+");";
		return sql;
	}
}
