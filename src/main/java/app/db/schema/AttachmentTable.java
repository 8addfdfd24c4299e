/*
 * Holds the Uri and CREATE TABLE statement for the attachment table in the database named by
 * UserDbStorage.dbName.
 */
package app.db.schema;

import android.net.Uri;

import app.db.UserDbStorage;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class AttachmentTable {
    public static Uri getUri() {
        return ZhDefProvider.generateUri(UserDbStorage.dbName, "attachment");
    }

    /**
     * id is a TEXT primary key with no autoincrement, so each row's key must come from the
     * inserted values. size and trans_size are separate INT64 columns, and every column other than
     * id may be null.
     */
    public static String getCreateSql(){
                /*  file_id	TEXT,// 文件id
                    path TEXT 文件的绝对路径 name TEXT,// 文件名称
		pre_sign_url	TEXT		//对象存储预签名URL
		gateway_url		TEXT		//文件的gateway地址
		*/
        String sql = "CREATE TABLE IF NOT EXISTS attachment(" +
                "id TEXT PRIMARY KEY," +
                "status INTEGER," +
                "path TEXT," +
                "type INTEGER," +
                "size INT64," +
                "file_id TEXT, " +
                "name TEXT," +
                "trans_size INT64, " +
                "pre_sign_url TEXT, " +
                "gateway_url TEXT" +
                ");";

        return sql;
    }
}
