package app.db;

import android.content.Context;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.db.base.IDbStorage;
import com.meltara.zh.sdk.baselib.db.base.QueryParams;

import java.io.File;

import app.db.schema.AttachmentTable;
import app.db.schema.FavoriteMsgTable;
import app.db.schema.FriendApplyTable;
import app.db.schema.GroupMappingTable;
import app.db.schema.ImConfigTable;
import app.db.schema.KeyboardItemTable;
import app.db.schema.MessageTable;
import app.db.schema.PublicTable;
import app.db.schema.RcsContactTable;
import app.db.schema.RcsGroupTable;
import app.db.schema.SessionTable;
import app.db.schema.SessionThemeTable;
import app.db.schema.WebPosTable;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The database of the logged-in IM user. dbName is the name the table URIs of app.db.schema are
 * built with; DbManager.switchUser sets it and registers the storage with ZhDefProvider, which
 * routes every URI whose first path segment is that name here.
 */
public class UserDbStorage implements IDbStorage {

    /**
     * Name of the current user's database; "zh_user_0.db" until a user is switched to.
     */
    public static volatile String dbName = nameFor(0);

    private final Context context;
    private final String name;
    private String authority;
    private SQLiteDatabase database;

    public UserDbStorage(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
    }

    static String nameFor(long userId) {
        return "zh_user_" + userId + ".db";
    }

    @Override
    public void setAuthority(String auth) {
        this.authority = auth;
    }

    /**
     * The table is the second path segment: content://auth/zh_user_1.db/session gives "session".
     */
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
     * Opens the database file on first use and creates the user tables that do not exist yet.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null || !database.isOpen()) {
            DbUtil.loadLibs(context);
            File file = context.getDatabasePath(name);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // No key: the file is written in plain SQLite format.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), "", null);
            createTables(db);
            database = db;
        }
        return database;
    }

    protected void createTables(SQLiteDatabase db) {
        db.execSQL(SessionTable.getCreateSql());
        db.execSQL(SessionThemeTable.getCreateSql());
        db.execSQL(MessageTable.getQuickCreateSql());
        db.execSQL(PublicTable.getCreateSql());
        db.execSQL(RcsContactTable.getCreateSql());
        db.execSQL(RcsGroupTable.getCreateSql());
        db.execSQL(GroupMappingTable.getCreateSql());
        db.execSQL(FriendApplyTable.getCreateSql());
        db.execSQL(FavoriteMsgTable.getCreateSql());
        db.execSQL(AttachmentTable.getCreateSql());
        db.execSQL(KeyboardItemTable.getCreateSql());
        db.execSQL(ImConfigTable.getCreateSql());
        db.execSQL(WebPosTable.getCreateSql());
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
        return name;
    }
}
