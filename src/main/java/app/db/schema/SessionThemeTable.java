/*
 * Provides the Uri and CREATE TABLE statement for session_theme in UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class SessionThemeTable {
	public static Uri getUri(){ 
		return ZhDefProvider.generateUri( UserDbStorage.dbName,"session_theme");
	} 
	
	public static String getCreateSql(){
		// The trailing space in "id " only separates tokens, so the column is id. AUTOINCREMENT
		// stops SQLite from reusing the id of a deleted row.
		String sql ="CREATE TABLE IF NOT EXISTS session_theme ("
		+"id "+" INTEGER PRIMARY KEY autoincrement,"
		+"theme_id"+" INT64,"
		+"user_id"+" INT64,"
		+"token"+" TEXT,"
		+"name" +" TEXT,"
		+"status"+" INTEGER,"
		+"is_inner"+" INTEGER,"
		+"theme_path" +" TEXT,"
		+"icon_path"+" TEXT,"
		+"md5" +" TEXT"
		+");";
		return sql;
	}
}
