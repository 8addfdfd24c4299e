package com.meltara.zh.sdk.rtc.callhistory;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The call history database of one user (call_history_<userId>.db), opened on first use.
 */
public class RtcUserProvider {
    private final Context context;
    private final String userId;
    private CallHistoryDbHelper helper;

    public RtcUserProvider(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            com.meltara.zh.sdk.baselib.db.base.DbUtil.loadLibs(context);
            helper = new CallHistoryDbHelper(context, "call_history_" + userId + ".db", "");
        }
        return helper.getWritableDatabase("");
    }

    /**
     * Closes the database; a later use opens it again.
     */
    public synchronized void release() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
