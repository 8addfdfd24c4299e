/*
 * An abstract content provider that runs insert, bulk insert, update, delete, query and batch work
 * on an SQLCipher database. Subclasses choose that database through getQueryParams,
 * getWritableDatabase and getReadableDatabase. Extra options travel as URI query parameters built
 * by the static helpers at the bottom. The notify parameter decides whether writes call
 * notifyChange, and group-by, having, limit and join shape queries. A TAG_CONFLICT_IGNORE key in
 * ContentValues switches writes from replace-on-conflict to ignore-on-conflict. The public
 * operations are synchronized on the provider instance, and when DEBUG is on, per-path call counts
 * and total time are gathered and logged.
 */
package com.meltara.zh.sdk.baselib.db.base;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class ZhBaseProvider extends ContentProvider {

    public static final boolean isTest = false;
    private static final boolean DEBUG = false;

    private final static String TAG = ZhBaseProvider.class.getSimpleName();
    
    public static final String QUERY_NOTIFY = "QUERY_NOTIFY";
    public static final String QUERY_GROUP_BY = "QUERY_GROUP_BY";
    public static final String QUERY_HAVING = "QUERY_HAVING";
    public static final String QUERY_LIMIT = "QUERY_LIMIT";
    public static final String QUERY_JOIN = "QUERY_JOIN";

    /**
     * Only the presence of this key matters; its value is never read.
     */
    public static final String TAG_CONFLICT_IGNORE = "ZH_TAG_CONFLICT_IGNORE";

    /**
     * True only while applyBatch is running its operations inside one transaction.
     */
    private volatile boolean isInBatch = false;


    /**
     * Shared by all providers and guarded by the class lock through calcCall and calcRun.
     */
    private static Map<String,Long> callMap = new HashMap<>();
    private static long TOTAL_TIME = 0;

    /**
     * Skips paths containing "zpub.db". Paths with "message" after index 0 are cut just after that
     * word, so sub-paths share one counter. Example: "/x.db/message_123" finds index 6, adds 7 and
     * keeps "/x.db/message".
     */
    private static synchronized void calcCall(Uri uri, long costTime){
        String path = uri.getPath();

        if(path.contains("zpub.db")) return;

        int index = path.indexOf("message");
        if(index > 0){
            index+=7;
            path = path.substring(0, index);
        }

        Long count = callMap.get(path);
        if(count == null) {callMap.put(path, 1l);}
        else {callMap.put(path, count + 1);}
        TOTAL_TIME+=costTime;
        // Removing then reposting debounces the report, so it logs once, five seconds after the
        // last recorded call.
        uiHandler.removeCallbacks(calcRun);
        uiHandler.postDelayed(calcRun, 5000);
    }

    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    private static Runnable calcRun = new Runnable() {
        @Override
        public void run() {
            // Takes the same lock as calcCall so the map cannot change while it is iterated.
            synchronized(ZhBaseProvider.class) {
                StringBuilder sb  = new StringBuilder();
                sb.append("DbTotalTime:").append(TOTAL_TIME).append("\r\n");
                Set<String> keys = callMap.keySet();
                for (String key : keys) {
                    sb.append(key).append("：").append(callMap.get(key)).append("\r\n");
                }
                ZLog.W(TAG, sb.toString());
            }
        }
    };


    @Override
    public synchronized Uri insert(@NonNull Uri uri, ContentValues values) {  //Uri匹配以及转后的插入动作

        long t1 = System.currentTimeMillis();


        long rowId = 0;
        Uri insertUri = null;

        QueryParams params = getQueryParams(uri);
        if (params != null) {
            try {
                // The marker is removed so it is not written as a column.
                if (values.containsKey(TAG_CONFLICT_IGNORE)) {
                    values.remove(TAG_CONFLICT_IGNORE);
                    rowId = getWritableDatabase(uri).insertWithOnConflict(params.table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    rowId = getWritableDatabase(uri).insertWithOnConflict(params.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }

                // insertWithOnConflict returns -1 on failure, and also when CONFLICT_IGNORE skips
                // a conflicting row.
                if (rowId != -1) {
                    if (isNotify(uri)) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                    insertUri = uri.buildUpon().appendEncodedPath(String.valueOf(rowId)).build();
                }
            } finally {
                if(DEBUG) calcCall(uri, System.currentTimeMillis() - t1);
            }
        }

        return insertUri;
    }

    @Override
    public synchronized int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] valuesArray) {

        long t1 = System.currentTimeMillis();

        int rowsId = 0;

        QueryParams params = getQueryParams(uri);
        if (params == null) {
            return -1;
        }

        SQLiteDatabase database = getWritableDatabase(uri);
        database.beginTransaction();
        try {

            for (ContentValues values : valuesArray) {

                long rowId = 0;
                if (values.containsKey(TAG_CONFLICT_IGNORE)) {
                    values.remove(TAG_CONFLICT_IGNORE);
                    rowId = database.insertWithOnConflict(params.table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    rowId = database.insertWithOnConflict(params.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }

                // If another thread is waiting for the database, this commits the rows inserted so
                // far and starts a new transaction. A later failure then rolls back only the rows
                // inserted after that point.
                database.yieldIfContendedSafely();

                if(rowId != -1){
                    rowsId++;
                }

            }

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
            if(DEBUG) calcCall(uri, System.currentTimeMillis() - t1);
        }

        // Sends one notification for the whole array, and only if at least one row went in.
        if (rowsId != 0) {
            if (isNotify(uri)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return rowsId;
    }

    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        long t1 = System.currentTimeMillis();

        int count = -1;

        QueryParams params = getQueryParams(uri);
        if (params != null) {
            try {
                if (values.containsKey(TAG_CONFLICT_IGNORE)) {
                    values.remove(TAG_CONFLICT_IGNORE);
                    count = getWritableDatabase(uri).updateWithOnConflict(params.table, values, selection, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    count = getWritableDatabase(uri).updateWithOnConflict(params.table, values, selection, selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
                }

                if (count != 0) {
                    if (isNotify(uri)) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                }
            } finally {
                if(DEBUG) calcCall(uri, System.currentTimeMillis() - t1);
            }
        }

        return count;
    }

    @Override
    public synchronized int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

        long t1 = System.currentTimeMillis();

        int count = -1;

        QueryParams params = getQueryParams(uri);
        if (params != null) {
            try {
                if (selectionArgs == null) {
                    selectionArgs = new String[0];
                }

                count = getWritableDatabase(uri).delete(params.table, selection, selectionArgs);

                if (isNotify(uri)) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            } finally {
                if(DEBUG) calcCall(uri, System.currentTimeMillis() - t1);
            }
        }

        return count;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        long t1 = System.currentTimeMillis();

        Cursor cursor = null;

        String groupBy = uri.getQueryParameter(QUERY_GROUP_BY);
        String having = uri.getQueryParameter(QUERY_HAVING);
        String limit = uri.getQueryParameter(QUERY_LIMIT);

        QueryParams params = getQueryParams(uri);
        if (params != null) {
            // A join asked for by the selection (ZhBaseSelection.innerJoin) travels on the URI.
            if (TextUtils.isEmpty(params.tablesWithJoin)) {
                params.tablesWithJoin = uri.getQueryParameter(QUERY_JOIN);
            }
            try {
                if (TextUtils.isEmpty(params.tablesWithJoin)) {
                    cursor = getReadableDatabase(uri).query(params.table, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
                } else {
                    // The join text is concatenated straight after the table name, so it must
                    // start with its own separator, e.g. " INNER JOIN b ON a.id = b.aid".
                    cursor = getReadableDatabase(uri).query(params.table + params.tablesWithJoin, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
                }
                cursor.setNotificationUri(getContext().getContentResolver(), uri);//注册监听该Uri的改变，与insert等操作中的notifyChange对应
            } finally {
                if(DEBUG) calcCall(uri, System.currentTimeMillis() - t1);
            }
        }

        return cursor;
    }

    @NonNull
    @Override
    public synchronized ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        isInBatch = true;

        ContentProviderResult[] results = null;

        SQLiteDatabase database = getWritableDatabase(operations.get(0).getUri());

        long t1 = System.currentTimeMillis();

        if (database == null) {
            results = new ContentProviderResult[0];
        } else {
            database.beginTransaction();
            try {
                results = super.applyBatch(operations);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                isInBatch = false;
            }
        }

        if(DEBUG) calcCall(operations.get(0).getUri(), System.currentTimeMillis() - t1);

        return results;
    }

    /**
     * Only the exact string "true" turns notifications on; a missing parameter means no
     * notification.
     */
    private boolean isNotify(Uri uri) {
        return "true".equals(uri.getQueryParameter(QUERY_NOTIFY));
    }

    protected abstract QueryParams getQueryParams(Uri uri);   //返回该uri所对应的表名，或视图名

    protected abstract SQLiteDatabase getWritableDatabase(Uri uri);  //返回该uri对应的数据库

    protected abstract SQLiteDatabase getReadableDatabase(Uri uri);

    /**
     * Each helper appends one query parameter and returns a new URI, so calls can be chained.
     * Example: limit(uri, "10") adds QUERY_LIMIT=10.
     */
    public static Uri notify(Uri uri, boolean notify) {
        return uri.buildUpon().appendQueryParameter(QUERY_NOTIFY, String.valueOf(notify)).build();
    }

    public static Uri groupBy(Uri uri, String groupBy) {
        return uri.buildUpon().appendQueryParameter(QUERY_GROUP_BY, groupBy).build();
    }

    public static Uri having(Uri uri, String having) {
        return uri.buildUpon().appendQueryParameter(QUERY_HAVING, having).build();
    }

    public static Uri limit(Uri uri, String limit) {
        return uri.buildUpon().appendQueryParameter(QUERY_LIMIT, limit).build();
    }

    public static Uri join(Uri uri, String join) {
        return uri.buildUpon().appendQueryParameter(QUERY_JOIN, join).build();
    }

}
