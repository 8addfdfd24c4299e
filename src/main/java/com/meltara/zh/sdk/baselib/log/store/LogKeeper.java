/*
 * Gives each of the four log types its own store over one content-provider table, created once per
 * type and looked up with inst. insert writes a timestamped blob row and returns its id. getList
 * reads up to 100 rows from a given time onward, ordered by id. deleteOverdue removes rows by time
 * and deleteEarly removes them by id. Inserts tag their URI with an operation parameter, and
 * queryChanged reads that parameter back to turn a change notification into an Event for observers
 * of the base class.
 */
package com.meltara.zh.sdk.baselib.log.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meltara.zh.sdk.baselib.db.base.ZhDbObserver;
import com.meltara.zh.sdk.baselib.log.LogType;
import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供日志业务领域模型
 **/
@SuppressWarnings("All")
public class LogKeeper extends ZhDbObserver<LogKeeper.Event> {
    private static final String TAG = "LogKit";
    private static final int DB_LOG_UPLOAD_SIZE = 100; //日志需要上传的数量
    private static final String OP_TYPE = "OP_TYPE";
    /**
     * Column name to index map, filled from the first cursor any keeper restores and then reused
     * for the cursors of all four tables without looking the columns up again.
     */
    private static Map<String, Integer> INDEX_MAPPING;


    public static enum Event {
        INSERT("insert");

        private String value;

        Event(String value) {
            this.value = value;
        }

        /**
         * Matches by the stored string; a null or unknown operation value returns null instead of
         * throwing.
         */
        public static Event typeOfValue(String opType) {
            for(Event e : values()) {
                if(e.value.equals(opType)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * All four keepers are built together the first time inst touches this holder, so
     * DefSupplier's application context must already be available by then.
     */
    private static class Holder {
        private static LogKeeper crsKeeper = new LogKeeper(LogType.crash, LogTable.TABLE_CRASH);
        private static LogKeeper errKeeper = new LogKeeper(LogType.error, LogTable.TABLE_ERROR);
        private static LogKeeper oprKeeper = new LogKeeper(LogType.operate, LogTable.TABLE_OPERATION);
        private static LogKeeper busKeeper = new LogKeeper(LogType.business, LogTable.TABLE_BUSINESS);
    }

    @NonNull
    public static LogKeeper inst(LogType logType) {
        switch (logType) {
            case crash:
                return Holder.crsKeeper;
            case error:
                return Holder.errKeeper;
            case operate:
                return Holder.oprKeeper;
            case business:
                return Holder.busKeeper;
            default:
                throw new IllegalArgumentException("日志类型不存在！");
        }
    }


    private LogType logType;

    private LogKeeper(LogType logType, String tableName) {
        super(DefSupplier.inst().getAppContext()
                .getContentResolver(), LogTable.getContentUri(tableName));
        this.logType = logType;
    }

    public long insert(LogBean bean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LogTable.TIME, bean.getTime());
        contentValues.put(LogTable.CONTENT, bean.getContent());

        try {
            // The OP_TYPE parameter marks this change as an insert so queryChanged can recognise
            // it.
            Uri uri = new LogSelection(this.uri)
                    .addParam(OP_TYPE, Event.INSERT.value)
                    .insert(contentResolver, contentValues);

            if(null != uri) {
                // The new row id is the last path segment of the returned URI, so a URI ending in
                // 42 yields 42; a non-numeric segment throws and ends in -1 below.
                return Long.valueOf(uri.getLastPathSegment());
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null when the provider gives no cursor or anything fails, including a missing
     * column, and an empty list when no row matches.
     */
    public List<LogBean> getList(long fromTime) {
        // try-with-resources closes the cursor on every path; with 250 rows at or after fromTime,
        // only DB_LOG_UPLOAD_SIZE (100) of them come back.
        try (Cursor cursor = new LogSelection(uri)
                .addGreaterThanOrEquals(LogTable.TIME, fromTime)
                .orderBy(LogTable.ID)
                .limit(DB_LOG_UPLOAD_SIZE)
                .query(contentResolver)) {

            if(null == cursor) {
                return null;
            }

            List<LogBean> logList = new ArrayList<>();
            while(cursor.moveToNext()) {
                logList.add(restore(cursor));
            }
            return logList;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除当前类型时间点之前的数据
     */
    public void deleteOverdue(long time) {
        try {
            // The bound is inclusive, so a row whose time equals the argument is deleted too;
            // failures are only printed and the caller gets no count.
            LogSelection builder = new LogSelection(uri)
                    .addLessThanOrEquals(LogTable.TIME, Long.valueOf(time));
            int deleteQuantity = builder.delete(contentResolver);
            ZLog.I(TAG, "deleteOverdue " + deleteQuantity + ": " + logType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除id之前的记录
     */
    public int deleteEarly(long id) {
        try {
            // Also inclusive: deleteEarly(42) removes id 42 and every lower id, and -1 on failure
            // keeps an error distinct from zero deletions.
            LogSelection builder = new LogSelection(uri)
                    .addLessThanOrEquals(LogTable.ID, id);
            int deleteQuantity = builder.delete(contentResolver);
            ZLog.I(TAG, "deleteEarly " + deleteQuantity + ": " + logType);
            return deleteQuantity;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static HashMap<String, Integer> createIndexMapping(Cursor cursor) {
        HashMap<String, Integer> mapping = new HashMap<>(3);
        mapping.put(LogTable.ID, cursor.getColumnIndexOrThrow(LogTable.ID));
        mapping.put(LogTable.TIME, cursor.getColumnIndexOrThrow(LogTable.TIME));
        mapping.put(LogTable.CONTENT, cursor.getColumnIndexOrThrow(LogTable.CONTENT));
        return mapping;
    }

    private static void init(Cursor cursor) {
        if(INDEX_MAPPING == null) {
            INDEX_MAPPING = createIndexMapping(cursor);
        }
    }

    /**
     * Reads the three columns through INDEX_MAPPING; content comes back as the raw blob that
     * insert stored.
     */
    private static LogBean restore(Cursor cursor) {
        init(cursor);

        LogBean logBean = new LogBean();
        logBean.setId(cursor.getLong(INDEX_MAPPING.get(LogTable.ID)));
        logBean.setTime(cursor.getLong(INDEX_MAPPING.get(LogTable.TIME)));
        logBean.setContent(cursor.getBlob(INDEX_MAPPING.get(LogTable.CONTENT)));
        return logBean;
    }

    @Override
    protected Event queryChanged(Uri uri) {
        return Event.typeOfValue(uri.getQueryParameter(OP_TYPE));
    }
}
