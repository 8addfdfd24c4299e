/*
 * Builds Uris and CREATE TABLE statements for message tables in UserDbStorage.dbName: numbered
 * tables reached by getMessageUri, an external table tied to a channel, and a quick table.
 * getExternalUri and getExternalCreateSql both build their name from GlobalConf.CHANNEL_ID, so
 * they agree only while they see the same value.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;

public class MessageTable{
	
	 /**
	  * The table name is message followed by the number, so 1024 gives message1024.
	  */
	 public static Uri getMessageUri(long tableName){  
         return  ZhDefProvider.generateUri(  UserDbStorage.dbName ,  "message"+tableName);
	}  
	
	public static Uri getExternalUri(){
		return ZhDefProvider.generateUri( UserDbStorage.dbName,  "message_external"+GlobalConf.CHANNEL_ID);
	} 
	
	public static String getExternalCreateSql(){
		// %s becomes _external plus CHANNEL_ID, so with a channel id of 3 the table is
		// message_external3, the same name getExternalUri uses.
		String sql = "CREATE TABLE IF NOT EXISTS message%s ("
			+"msg_id" + " TEXT PRIMARY KEY," 
			+"msg_direction" + " INTEGER," 
			+"msg_content" + " TEXT," 
			+"msg_type" + " INTEGER,"  
			+"msg_from" +" INT64,"
			+"msg_to"+" INT64,"
			+"msg_datatime" + " INT64,"
			+"msg_status" +" INTEGER," 
			+"msg_sequence" +" INT64," 
			+"msg_local_sequence" +" INT64," 
			+"msg_multimedia" +" BLOB" 
			+ ");";
		return String.format(sql,"_external"+GlobalConf.CHANNEL_ID);
	}

	public static Uri getQuickUri(){
		return ZhDefProvider.generateUri( UserDbStorage.dbName,  "message_quick");
	}

	public static String getQuickCreateSql(){
		// Formatted with _quick, this creates message_quick, the name getQuickUri uses. Its
		// columns are the same as the external table's.
		String sql = "CREATE TABLE IF NOT EXISTS message%s ("
				+"msg_id" + " TEXT PRIMARY KEY,"
				+"msg_direction" + " INTEGER,"
				+"msg_content" + " TEXT,"
				+"msg_type" + " INTEGER,"
				+"msg_from" +" INT64,"
				+"msg_to"+" INT64,"
				+"msg_datatime" + " INT64,"
				+"msg_status" + " INTEGER,"
				+ "msg_sequence" + " INT64,"
				+ "msg_local_sequence" + " INT64,"
				+"msg_multimedia" +" BLOB"
				+ ");";
		return String.format(sql,"_quick") ;
	}
}
