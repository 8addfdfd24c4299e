package app.db;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.db.base.IDbStorage;

/**
 * Runs a statement (such as creating a table that only some users need) on the current user's
 * database, in the process that holds it.
 */
public class RawSqlExecutor {

    /**
     * Returns false when no database is registered for the current user in this process.
     */
    public static boolean execRawSql(String sql) {
        IDbStorage storage = ZhDefProvider.getStorage(UserDbStorage.dbName);
        if (storage == null) {
            return false;
        }
        storage.getWritableDatabase().execSQL(sql);
        return true;
    }
}
