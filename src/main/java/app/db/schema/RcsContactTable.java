/*
 * Provides the Uri and CREATE TABLE statement for rcs_contact in the database named by
 * UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class RcsContactTable { 
	public static Uri getUri(){ 
		return ZhDefProvider.generateUri(UserDbStorage.dbName, "rcs_contact");
	} 
	public static String getCreateSql(){
		// user_id is the INT64 primary key, so each user has one row. Every other column,
		// including msgSet, relation and version, has no default and reads as null until it is
		// set.
		String sql = "CREATE TABLE IF NOT EXISTS rcs_contact ("
		+ "user_id" +" INT64 PRIMARY KEY,"
		+ "open_id"+" TEXT,"
		+ "rcs_name"+" TEXT,"
		+ "department"+" TEXT,"
		+ "mobilenumber"+" TEXT,"
		+ "officetel"+" TEXT,"
		+ "gender"+" TEXT,"
		+ "extsysid"+" TEXT,"
		+ "detail_url"+" TEXT,"
		+ "email"+" TEXT,"
		+ "rcs_avatar"+" TEXT,"
        + "nick_name"+" TEXT,"
		+ "remark"+" TEXT,"
		+ "realName"+" TEXT,"
		+ "msgSet"+" INTEGER,"
		+ "relation"+" INTEGER,"
		+ "version"+" INTEGER,"
		+ "avatar_hash"+" TEXT"
        +");";

		return sql;
	}
}
