/*
 * Provides a ContentProvider base whose SQLCipher database is opened by a Runnable handed to
 * TaskMaker from the constructor, using the subclass's create method. Until that runnable
 * finishes, initTag is null; afterwards it is true if a database was obtained and false if not,
 * and the runnable wakes waiters with notifyAll. Each data method except getType first returns a
 * failure value (-1, null, or a plain return) when initTag is false, then takes the instance
 * monitor and calls getWritableDatabase, which waits up to five seconds for pending setup and
 * throws if no database exists. Batch methods run their per-row work in one transaction and commit
 * it even when single rows fail.
 */
package com.meltara.zh.sdk.baselib.db.compact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.lang.SqlArguments;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public abstract class ZhBaseInnerProvider extends ContentProvider {
    private static final String TAG = "ZhBaseInnerProvider";

    /**
     * Set only by the setup runnable while it holds this object's monitor; stays null until setup
     * succeeds and remains null if it fails.
     */
    protected SQLiteDatabase writableDatabase;

    /**
     * Setup flag with three states: null while pending, then true or false. The guard in each
     * method rejects only false, so calls made while setup is pending go on to wait in
     * getWritableDatabase.
     */
    private Boolean initTag = null;

    public ZhBaseInnerProvider(final Context context, final String dbName) {
        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                // Holding the monitor pairs this notifyAll with the wait in getWritableDatabase;
                // the finally block makes sure initTag is set and waiters are woken even when
                // loading or create throws.
                synchronized (ZhBaseInnerProvider.this) {
                    try {
                        DbUtil.loadLibs(context);
                        writableDatabase = create(context, dbName);
                    } catch (Exception e) {
                        writableDatabase = null;
                        e.printStackTrace();
                    } finally {
                        initTag = writableDatabase == null ? false : true;
                        ZhBaseInnerProvider.this.notifyAll();
                    }
                }
            }
        }).listen(null);
    }

    /**
     * Returns true without doing any work, because the database is opened by the runnable started
     * in the constructor.
     */
    @Override
    public boolean onCreate() {


        return true;
    }

    public void release() {
        if (writableDatabase != null) {
            writableDatabase.close();
        }
    }

    /**
     * wait(5000) releases the monitor, including the hold taken by the caller's synchronized
     * block, so the setup runnable can enter and notify; if setup has already finished, no wait
     * happens. After a timeout, a failed setup or an interrupt the field is still null and a
     * RuntimeException is thrown, so this never returns null.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (writableDatabase == null) {
            ZLog.I(TAG, "writableDatabase is null " + this.getClass().getName());
            try {
                wait(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                //再次把 interrupt 标志位置上，方便外部调用者处理
                Thread.currentThread().interrupt();
            }
        }
        if (writableDatabase == null) {
            throw new RuntimeException("数据库初始化失败！" + this.getClass().getName());
        }

        return writableDatabase;
    }

    /**
     * Implemented by subclasses to open the database; it runs inside the setup runnable with the
     * context and name given to the constructor, and returning null or throwing marks setup as
     * failed.
     */
    public abstract SQLiteDatabase create(Context context, String dbName);

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // A false flag means setup already failed, so the call reports -1 at once instead of
        // waiting five seconds and then throwing.
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri, where, whereArgs);
            return getWritableDatabase().delete(arg.table, arg.where, arg.args);
        }
    }

    public String getType(Uri uri) {
        SqlArguments arg = new SqlArguments(uri, null, null);
        if (TextUtils.isEmpty(arg.where)) {
            return "vnd.android.cursor.dir/" + arg.table;
        } else {
            return "vnd.android.cursor.item/" + arg.table;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            int rv = 0;
            for (ContentValues values : valuesArray) {
                try {
                    if (db.insert(arg.table, null, values) > 0) {
                        rv++;
                    } else {
                        ZLog.E("message", "msg insert failed(bulkInsert), maybe duplicated.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return rv;
        }
    }

    /**
     * key 冲突则replace
     */
    public int bulkInsertWithOnConflict(Uri uri, ContentValues[] valuesArray) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            int rv = 0;
            for (ContentValues values : valuesArray) {
                try {
                    if (db.insertWithOnConflict(arg.table, null, values, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                        rv++;
                    } else {
                        ZLog.E("message", "msg insert failed(bulkInsert), maybe duplicated.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return rv;
        }
    }


    /**
     * Returns the rows that could not be inserted: an empty list means all went in, while null
     * means setup failed. The rows for every URI share one transaction.
     */
    public List<ContentValues> insertBatch(Map<Uri, List<ContentValues>> batchValuesMap, int conflictAlgorithm) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return null;
        }


        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            List<ContentValues> ret = new ArrayList<ContentValues>();
            db.beginTransaction();
            for (Uri uri : batchValuesMap.keySet()) {
                SqlArguments arg = new SqlArguments(uri);
                List<ContentValues> valuesList = batchValuesMap.get(uri);
                for (ContentValues values : valuesList) {
                    try {
                        if (db.insertWithOnConflict(arg.table, null, values, conflictAlgorithm) <= 0) {
                            ret.add(values);
                        }
                    } catch (Exception e) {
                        ret.add(values);
                    }
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return ret;
        }
    }

    /**
     * Runs each statement in one transaction and skips any that throw; the result is 0 whether or
     * not statements failed, and -1 only when setup failed.
     */
    public int bulkExecSQL(List<String> sqlList) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            for (String sql : sqlList) {
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return 0;
    }

    /**
     * Returns the URI with the new row id appended, or null when setup failed, the insert returned
     * no positive id, or it threw.
     */
    public Uri insert(Uri uri, ContentValues values) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return null;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();
            Uri resultUri = null;
            if (db != null) {

                try {
                    long rowId = db.insert(arg.table, null, values);
                    if (rowId > 0) {
                        resultUri = ContentUris.withAppendedId(uri, rowId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultUri;
        }
    }

    /**
     * Returns the raw row id from insert; -1 can come either from the failed-setup guard or from a
     * failed insert, and insert exceptions reach the caller.
     */
    public long insertReturnLong(Uri uri, ContentValues values) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();
            return db.insert(arg.table, null, values);
        }
    }

    /**
     * 插入 ,如果存在主键,则更新
     */
    public long insertOrReplace(Uri uri, ContentValues values) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();
            // Unlike insert, this does not catch exceptions, so they reach the caller.
            return db.insertWithOnConflict(arg.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs,
                        String sortOrder) {
        Cursor rv = null;

        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return null;
        }

        // GROUP BY, HAVING and LIMIT come from URI query parameters; a missing parameter gives
        // null, which leaves that clause out.
        String groupBy = uri.getQueryParameter("QUERY_GROUP_BY");
        String having = uri.getQueryParameter("QUERY_HAVING");
        String limit = uri.getQueryParameter("QUERY_LIMIT");

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri, where, whereArgs);
            SQLiteDatabase db = getWritableDatabase();

            // Two entries such as [a, b] become the table expression "a cross join b".
            if (arg.tableList.size() == 2) {
                //是否分割table,做 query cross join 处理
                rv = db.query(arg.tableList.get(0) + " cross join " + arg.tableList.get(1), projection,
                        arg.where, arg.args, groupBy, having, sortOrder, limit);
            } else {
                //其他情况按一般处理
                rv = db.query(arg.table, projection, arg.where, arg.args, groupBy, having, sortOrder,
                        limit);
            }
        }

        // The cursor is returned open, and the caller must close it.
        return rv;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri, where, whereArgs);
            SQLiteDatabase db = getWritableDatabase();
            return db.update(arg.table, values, arg.where, arg.args);
        }
    }


    /**
     * Pairs values.get(i) with whereArgsList.get(i) under one where clause that is used as given;
     * the URI only supplies the table. Counts statements that changed at least one row, not the
     * rows themselves: three pairs where the second matches nothing give 2.
     */
    public int updateBatch(Uri uri, List<ContentValues> values, String where, List<String[]> whereArgsList) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();

            db.beginTransaction();

            int rv = 0;

            int size = values.size();
            for (int i = 0; i < size; i++) {
                try {
                    if (db.update(arg.table, values.get(i), where, whereArgsList.get(i)) > 0) {
                        rv++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return rv;
        }
    }

    /**
     * Applies the same values once for each argument array, so the loop length comes from
     * whereArgsList; counting works as in the other updateBatch.
     */
    public int updateBatch(Uri uri, ContentValues values, String where, List<String[]> whereArgsList) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return -1;
        }

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();

            db.beginTransaction();

            int rv = 0;

            int size = whereArgsList.size();
            for (int i = 0; i < size; i++) {
                try {
                    if (db.update(arg.table, values, where, whereArgsList.get(i)) > 0) {
                        rv++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return rv;
        }
    }

    /**
     * Runs one statement with no explicit transaction, and SQL errors reach the caller.
     */
    public void execSQL(String sql) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return;
        }

        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
        }
    }

    /**
     * Receives the compiled statement to bind values on, while fastInsert or fastExecSQL holds the
     * monitor and an open transaction.
     */
    public interface IFastInsert {

        /**
         * 在子类中绑定值
         */
        void onBind(SQLiteStatement statement);
    }

    /**
     * Compiles sql once and hands that one statement to the callback inside a transaction. On any
     * exception the statement is closed, the transaction is ended without being marked successful
     * so its work is rolled back, and the exception is rethrown.
     */
    public void fastInsert(String sql, IFastInsert insertCallback) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return;
        }


        synchronized (this) {

            SQLiteStatement statement = null;
            SQLiteDatabase db = getWritableDatabase();
            try {

                db.beginTransaction();

                statement = db.compileStatement(sql);

                insertCallback.onBind(statement);

                db.setTransactionSuccessful();
                db.endTransaction();

                statement.close();
            } catch (Exception e) {
                e.printStackTrace();

                if (statement != null) {
                    statement.close();
                }
                db.endTransaction();
                throw e;
            }
        }
    }


    /**
     * Follows the same flow as fastInsert, except that the stack trace is printed after cleanup
     * rather than before.
     */
    public void fastExecSQL(String sql, IFastInsert insertCallback) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return;
        }

        synchronized (this) {
            SQLiteStatement statement = null;
            SQLiteDatabase db = getWritableDatabase();

            try {
                db.beginTransaction();

                statement = db.compileStatement(sql);

                insertCallback.onBind(statement);

                db.setTransactionSuccessful();
                db.endTransaction();
                statement.close();
            } catch (Exception e) {
                if (statement != null) {
                    statement.close();
                }
                db.endTransaction();
                e.printStackTrace();
                throw e;
            }

        }
    }

    /**
     * Runs sql with no bind arguments, so any values must already be written into the string;
     * returns an open cursor for the caller to close, or null when setup failed.
     */
    public Cursor rawQuery(String sql) {
        if (initTag != null && !initTag) {
            ZLog.E(TAG, "DB init failed " + this.getClass().getName());
            return null;
        }

        Cursor cursor = null;
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery(sql, null);
        }

        return cursor;
    }
}
