/*
 * Provides the Uri and CREATE TABLE statement for command_message_tb, whose columns are the same
 * as those of the message tables built in MessageTable.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class CommandMessageTable {
  public static Uri getUri() {
    return ZhDefProvider.generateUri(UserDbStorage.dbName, "command_message_tb");
  }

  public static String getCreateSql() {
    // msg_id is the TEXT primary key, so a message id can be stored only once. The column names
    // match MessageTable's, so the same reading code can serve both.
    String sql = "CREATE TABLE IF NOT EXISTS command_message_tb (" + "msg_id" + " TEXT PRIMARY KEY,"
        + "msg_direction" + " INTEGER,"
        + "msg_content" + " TEXT,"
        + "msg_type" + " INTEGER,"
        + "msg_from" + " INT64,"
        + "msg_to" + " INT64,"
        + "msg_datatime" + " INT64,"
        + "msg_status" + " INTEGER,"
        + "msg_sequence" +" INT64,"
        + "msg_local_sequence" +" INT64,"
        + "msg_multimedia" + " BLOB" + ");";
    return sql;
  }
}
