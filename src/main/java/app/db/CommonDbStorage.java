package app.db;

import android.content.Context;

import app.db.schema.ActiveUserTable;
import app.db.schema.AvatarRecordTable;
import app.db.schema.ImConfigTable;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The database shared by all IM users, "common.db": the active user (ActiveUserTable), the
 * settings kept across users (ImConfigTable.getCommonUri) and the avatar records. DbManager
 * registers it with ZhDefProvider at start-up.
 */
public class CommonDbStorage extends UserDbStorage {

    public static final String NAME = "common.db";

    public CommonDbStorage(Context context) {
        super(context, NAME);
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        db.execSQL(ActiveUserTable.getCreateSql());
        db.execSQL(ImConfigTable.getCreateSql());
        db.execSQL(AvatarRecordTable.getCreateSql());
    }
}
