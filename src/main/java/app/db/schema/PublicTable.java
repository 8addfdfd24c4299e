/*
 * Provides the Uri and CREATE TABLE statement for PublicTable in the database named by
 * UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class PublicTable {
	public static Uri getUri(){ 
		return ZhDefProvider.generateUri(UserDbStorage.dbName,"PublicTable");
	} 
	
	public static String getCreateSql(){
		// public_id is declared INT64, not exactly INTEGER, so although it is the primary key it
		// does not alias the rowid. public_can_favORforward defaults to 1, the other defaulted
		// columns default to 0, and the rest start as null.
		String sql ="CREATE TABLE IF NOT EXISTS PublicTable ("
		+"public_id" +" INT64 PRIMARY KEY,"
		+"public_name" +" TEXT,"
		+"public_portrait_id"+" TEXT,"
		+"public_description"+" TEXT,"
		+"public_isreveive_message"+" INT64,"
		+"public_is_attentive"+" INT64,"
		+"public_is_secret"+" INT64,"
		+"public_menu_content"+" BLOB,"
		+"public_intro"+" TEXT,"
		+"public_is_receivemsgcontrol"+" INT64,"
		+"public_is_msguntroublecontrol"+" INT64,"
		+"public_is_untrouble"+" INT64,"
		+"public_is_attentivecontrol"+" INT64,"
		+"public_can_favORforward"+" INTEGER DEFAULT 1,"
		+"public_can_fold"+" INTEGER DEFAULT 0,"
		+"public_show_history"+" INT64,"
		+"public_is_welcome"+" INT64," 
		+"public_chat_version" +" INT64," 
		+"public_sytem_top"+" INTEGER DEFAULT 0,"
		+ "public_msg_time_limit" +" INTEGER DEFAULT 0"
        +");";
	 	
		return sql;
	}
}
