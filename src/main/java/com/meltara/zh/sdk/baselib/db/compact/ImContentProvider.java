/*
 * Carries out insert, query, update and delete requests addressed by content URIs against the
 * database returned by getWritableDatabase. Each call turns its URI, plus any caller where clause
 * and arguments, into a table name, where clause and arguments through SqlArguments, then runs the
 * matching SQLite call. Every method except getType does its database work while holding this
 * object's monitor, so calls on one instance run one at a time.
 */
package com.meltara.zh.sdk.baselib.db.compact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.db.base.IDbStorage;
import com.meltara.zh.sdk.baselib.utils.lang.SqlArguments;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class ImContentProvider implements IDbStorage {
    private static final String TAG = "ImContentProvider";

    public ImContentProvider() {

    }

    /**
     * Returns the number of rows the database reports as deleted, using the table, where clause
     * and arguments that SqlArguments yields from the URI and the caller's clause.
     */
    public int delete(Uri uri, String where, String[] whereArgs) {
        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri, where, whereArgs);
            return getWritableDatabase().delete(arg.table, arg.where, arg.args);
        }
    }

    /**
     * Builds a MIME type without touching the database: an empty where from SqlArguments gives the
     * directory type, anything else the item type; for a table "t" with no where the result is
     * "vnd.android.cursor.dir/t".
     */
    public String getType(Uri uri) {
        SqlArguments arg = new SqlArguments(uri, null, null);
        if (TextUtils.isEmpty(arg.where)) {
            return "vnd.android.cursor.dir/" + arg.table;
        } else {
            return "vnd.android.cursor.item/" + arg.table;
        }
    }

    /**
     * Returns the rows that could not be inserted, either because insertWithOnConflict gave a row
     * id of zero or less or because it threw; an empty list means every row went in.
     */
    public List<ContentValues> insertBatch(Map<Uri, List<ContentValues>> batchValuesMap, int conflictAlgorithm) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            List<ContentValues> ret = new ArrayList<ContentValues>();
            db.beginTransaction();
            try {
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
            // The transaction is committed even when single rows failed, so rows that went in stay
            // in; endTransaction sits in finally so it runs even if an error escapes the loop.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return ret;
        }
    }

    /**
     * Returns the URI with the new row id appended, for example row 7 on ".../t" gives ".../t/7",
     * or null when the insert fails or throws.
     */
    public Uri insert(Uri uri, ContentValues values) {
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
     * Returns the row id from insertWithOnConflict; with CONFLICT_REPLACE a row clashing on a
     * unique key replaces the old row, and unlike insert, exceptions are not caught here.
     */
    public long insertOrReplace(Uri uri, ContentValues values) {
        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri);
            SQLiteDatabase db = getWritableDatabase();
            return db.insertWithOnConflict(arg.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        // GROUP BY, HAVING and LIMIT arrive as URI query parameters; a missing parameter gives
        // null, which leaves that clause out of the query.
        String groupBy = uri.getQueryParameter("QUERY_GROUP_BY");
        String having = uri.getQueryParameter("QUERY_HAVING");
        String limit = uri.getQueryParameter("QUERY_LIMIT");

        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri, where, whereArgs);
            SQLiteDatabase db = getWritableDatabase();
            Cursor c;
            // When SqlArguments splits the URI into two tables, such as [a, b], the query runs on
            // "a cross join b" instead of a single table.
            if (arg.tableList.size() == 2) {
                c = db.query(arg.tableList.get(0) + " cross join " + arg.tableList.get(1), projection, arg.where, arg.args, groupBy, having, sortOrder, limit);
            } else {

                c = db.query(arg.table, projection, arg.where, arg.args, groupBy, having, sortOrder, limit);
            }
            // The cursor is returned open, and the caller must close it.
            return c;
        }
    }

    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        synchronized (this) {
            SqlArguments arg = new SqlArguments(uri, where, whereArgs);
            SQLiteDatabase db = getWritableDatabase();
            return db.update(arg.table, values, arg.where, arg.args);

        }
    }
}
