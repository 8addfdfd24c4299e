package app.db;

import android.content.Context;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.db.base.IDbStorage;
import com.meltara.zh.sdk.baselib.db.base.QueryParams;

import java.io.File;

import app.db.schema.ActiveUserTable;
import app.db.schema.AvatarRecordTable;
import app.db.schema.ImConfigTable;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The database shared by all IM users, "common.db": the active user (ActiveUserTable), the
 * settings kept across users (ImConfigTable.getCommonUri) and the avatar records. DbManager
 * registers it with ZhDefProvider at start-up.
 */
public class CommonDbStorage implements IDbStorage {

    public static final String NAME = "common.db";

    private final Context context;
    private String authority;
    private SQLiteDatabase database;

    public CommonDbStorage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
            db.execSQL(ActiveUserTable.getCreateSql());
            db.execSQL(ImConfigTable.getCreateSql());
            db.execSQL(AvatarRecordTable.getCreateSql());
            database = db;
        }
        return database;
    }

    @Override
    public synchronized void release() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
