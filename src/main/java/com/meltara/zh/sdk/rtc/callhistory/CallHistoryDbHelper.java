/*
 * Opens a per-name SQLCipher database encrypted with the given password and creates the single
 * call_history_tb table the first time it is created. Each time the database is keyed, the hook
 * sets the key-derivation iteration count and then passes the database and password to
 * DbUtil.updateTo4. Schema version 1 has no upgrade steps beyond a log line.
 */
package com.meltara.zh.sdk.rtc.callhistory;

import android.content.Context;

import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * callHistoryDbHelper
 */
public class CallHistoryDbHelper extends SQLiteOpenHelper {
    /**
     * Passed to the parent helper as the schema version; raising it makes the helper call
     * onUpgrade, which here only logs the two versions.
     */
    public final static int VERSION = 1;

    public CallHistoryDbHelper(final Context context, final String name,
        final String password) {
        super(context, name, null, VERSION, new SQLiteDatabaseHook() {
            final String key = password;

            @Override
            public void preKey(SQLiteDatabase sqLiteDatabase) {

            }

            @Override
            public void postKey(SQLiteDatabase sqLiteDatabase) {
                // Runs after the key is applied, and the iteration count is set before
                // DbUtil.updateTo4 works on the database with the same password.
                sqLiteDatabase.rawExecSQL("PRAGMA kdf_iter=4000;");
                DbUtil.updateTo4(sqLiteDatabase, key);
            }
        }, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase sqLiteDatabase) {

            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        ZLog.I("RtcDbHelper", "call db create");
        StringBuilder sql = new StringBuilder();

        // IF NOT EXISTS keeps this statement from failing when the table is already there; caller
        // and the time columns are declared INT64, which SQLite gives integer affinity.
        sql.append("CREATE TABLE IF NOT EXISTS ")
            .append("call_history_tb")
            .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append("call_type INTEGER,")
            .append("unread INTEGER,")
            .append("call_info BLOB,")
            .append("video_show INTEGER,")
            .append("caller INT64,")
            .append("peer_ids TEXT,")
            .append("ui_show_name TEXT,")
            .append("meeting_id TEXT,")
            .append("meeting_start_time INT64,")
            .append("meeting_join_time INT64,")
            .append("meeting_end_time INT64,")
            .append("last_update_time INT64,")
            .append("call_last_state INTEGER,")
            .append("str_extra TEXT,")
            .append("int_extra1 INTEGER,")
            .append("int_extra2 INTEGER,")
            .append("int_extra3 INTEGER")
            .append(");");
        sqLiteDatabase.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        ZLog.I("RtcDbHelper", "call db upgrade, old="+oldVersion+",new="+newVersion);
    }
}
