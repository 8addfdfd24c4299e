package com.meltara.zh.sdk.baselib.pub;

import android.content.Context;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.db.base.IDbStorage;
import com.meltara.zh.sdk.baselib.db.base.QueryParams;
import com.meltara.zh.sdk.baselib.db.compact.UserConfigTable;
import com.meltara.zh.sdk.baselib.db.config.DefConfigTable;
import com.meltara.zh.sdk.baselib.log.store.LogTable;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The SDK's own database, zpub.db, shared by all users of the device: the config tables
 * (ZhInnerConfig / ZhCustomConfig), the four log tables and the user config table. The provider
 * registers it when it attaches; the URIs are content://auth/zpub.db/table.
 */
public class PubDbStorage implements IDbStorage {
    public static final String NAME = "zpub.db";

    private final Context context;
    private String authority;
    private SQLiteDatabase database;

    public PubDbStorage(Context context) {
        this.context = context;
    }

    @Override
    public void setAuthority(String auth) {
        this.authority = auth;
    }

    @Override
    public QueryParams getQueryParams(Uri uri) {
        QueryParams params = new QueryParams();
        params.table = ZhDefProvider.getTbName(uri);
        return params;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    /**
     * Opens the database file on first use and creates the tables that do not exist yet.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null || !database.isOpen()) {
            DbUtil.loadLibs(context);
            File file = context.getDatabasePath(NAME);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), "", null);
            db.execSQL(DefConfigTable.getCreateSql(DefConfigTable.TABLE_NAME_INNER));
            db.execSQL(DefConfigTable.getCreateSql(DefConfigTable.TABLE_NAME_OUT));
            db.execSQL(LogTable.getCreateSql(LogTable.TABLE_CRASH));
            db.execSQL(LogTable.getCreateSql(LogTable.TABLE_ERROR));
            db.execSQL(LogTable.getCreateSql(LogTable.TABLE_OPERATION));
            db.execSQL(LogTable.getCreateSql(LogTable.TABLE_BUSINESS));
            db.execSQL(UserConfigTable.TABLE_SQL);
            database = db;
        }
        return database;
    }

    @Override
    public synchronized void release() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
