/*
 * Records intervals during which the app was killed, in a single-table SQLite database.
 * insertKilledRecord opens a record holding only an id and start time. updateKilledRecord first
 * prunes records older than 24 hours, then closes the open record by filling in its end time and
 * duration. queryKilledCount counts closed records of at most 15 minutes inside the last 24 hours,
 * and clearKilledRecords empties the table. All times are server milliseconds from DateUtil, and
 * each method is synchronized on the singleton and opens and closes its own database handle.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldenix.amoffice.model.bean.AppKilledInfoBean;
import com.meldenix.amofficebase.utils.DateUtil;

import app.util2.SessionHelper;

import org.apache.log4j.Logger;

public class KilledInfoDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "t_app_killed_info";
    private static final String DB_NAME = "db_app_killed_info";
    private static final int DB_VERSION = 1;

    private static final String COL_KILLED_ID = "killed_id";
    private static final String COL_KILLED_START_TIME = "killed_start_time";
    private static final String COL_KILLED_END_TIME = "killed_end_time";
    private static final String COL_KILLED_DURATION = "killed_duration";

    /**
     * Process-wide singleton; the context given on the first getInstance call is the one retained.
     */
    private static KilledInfoDbHelper instance;
    /**
     * Used only to read server time for start, end and pruning timestamps.
     */
    private Context context;

    private static final Logger logger = Logger.getLogger(KilledInfoDbHelper.class);
    /**
     * Projection for the open-record query; readKilledInfo looks columns up by name, so their
     * order here does not matter.
     */
    private static final String[] columns = {COL_KILLED_ID, COL_KILLED_START_TIME, COL_KILLED_END_TIME, COL_KILLED_DURATION};


    private KilledInfoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; later context arguments
     * are ignored.
     */
    public static synchronized KilledInfoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new KilledInfoDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(COL_KILLED_ID);
        sb.append(" VARCHAR(64) not null, ");
        sb.append(COL_KILLED_START_TIME);
        sb.append(" DATETIME not null, ");
        sb.append(COL_KILLED_END_TIME);
        sb.append(" DATETIME, ");
        sb.append(COL_KILLED_DURATION);
        sb.append(" BIGINT, ");
        sb.append("constraint PK_APP_KILLED_INFO primary key (");
        sb.append(COL_KILLED_ID);
        sb.append(")");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns true once the transaction is marked successful; any exception is logged and the
     * method returns false with nothing committed.
     */
    public synchronized boolean insertKilledRecord() {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();
                // Discards any still-open record before inserting, so this method leaves at most
                // one open record in the table.
                db.delete(TABLE_NAME, COL_KILLED_END_TIME + " is NULL and " + COL_KILLED_DURATION + " is NULL", null);
                db.insert(TABLE_NAME, null, buildInsertValues());
                db.setTransactionSuccessful();

                success = true;
            }
        } catch (Exception e) {
            logger.error("新增app_killed_info失败", e);
        } finally {
            if (db != null) {
                // endTransaction commits only if setTransactionSuccessful was reached and
                // otherwise rolls back the delete and the insert together.
                db.endTransaction();
                db.close();
            }
        }

        return success;
    }

    public synchronized boolean updateKilledRecord() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean success = false;
        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();

                //清除24小时前的killed记录
                long today = DateUtil.getServerTimeMillis(context);
                String selection = COL_KILLED_START_TIME + " < ? ";
                // For example, with server time T, every row whose start is before T − 86 400 000
                // ms is deleted first, so an open record older than a day is dropped rather than
                // closed.
                String[] selectionArgs = {String.valueOf(today - 86400000L)};
                db.delete(TABLE_NAME, selection, selectionArgs);

                String where = COL_KILLED_END_TIME + " is NULL and " + COL_KILLED_DURATION + " is NULL";
                cursor = db.query(TABLE_NAME, columns, where, null, null, null, null);
                AppKilledInfoBean killedInfoBean = null;

                // Only the first open record is read; insertKilledRecord keeps at most one.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    killedInfoBean = readKilledInfo(cursor);
                }
                if (killedInfoBean != null) {
                    killedInfoBean.setKilledEndTime(DateUtil.getServerTimeMillis(context));
                    // For example, start 1 000 000 and end 1 600 000 give 600 000 ms (10 minutes),
                    // which queryKilledCount will count. If the difference is zero or negative,
                    // the row stays open.
                    long duration = killedInfoBean.getKilledEndTime() - killedInfoBean.getKilledStartTime();
                    if (duration > 0) {
                        killedInfoBean.setKilledDuration(duration);
                        ContentValues values = buildUpdateValues(killedInfoBean);
                        db.update(TABLE_NAME, values, COL_KILLED_ID + " =? ", new String[]{killedInfoBean.getKilledId()});
                    }
                }
                // Commits the pruning even when no open record was found or updated, and still
                // reports success.
                db.setTransactionSuccessful();
                success = true;
            }
        } catch (Exception e) {
            logger.error("更新app_killed_info失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return success;
    }

    /**
     * Returns the count, or 0 when no row comes back or an exception occurs.
     */
    public synchronized int queryKilledCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int counter = 0;
        try {
            db = getReadableDatabase();

            if (db != null) {
                long today = DateUtil.getServerTimeMillis(context);
                //统计24小时内持续时长不超过15分钟的killed记录
                String sql = "select count(*) as killedCnt from " + TABLE_NAME +
                        " where " + COL_KILLED_END_TIME + " is not NULL and " + COL_KILLED_DURATION +
                        " is not NULL and " + COL_KILLED_DURATION + " <=? and " + COL_KILLED_START_TIME +
                        ">=? and " + COL_KILLED_END_TIME + " <=? ";
                // 900 000 ms is 15 minutes. A record counts only if its start is no earlier than T
                // − 24 h and its end is no later than T.
                String[] selectionArgs = {String.valueOf(900000L), String.valueOf(today - 86400000L), String.valueOf(today)};

                cursor = db.rawQuery(sql, selectionArgs);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    counter = cursor.getInt(cursor.getColumnIndex("killedCnt"));
                }
            }
        } catch (Exception e) {
            logger.error("查询app24小时被杀死次数失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return counter;
    }

    public synchronized boolean clearKilledRecords() {
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = getWritableDatabase();

            if (db != null) {
                db.beginTransaction();
                db.delete(TABLE_NAME, null, null);
                db.setTransactionSuccessful();
                success = true;
            }
        } catch (Exception e) {
            logger.error("清除所有app_killed_info信息失败", e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return success;

    }

    /**
     * The primary key is an uppercase UUID from SessionHelper; end time and duration are left
     * unset (NULL), which marks the record as open.
     */
    private ContentValues buildInsertValues() {
        ContentValues values = new ContentValues();
        values.put(COL_KILLED_ID, SessionHelper.generateUpperUuid());
        values.put(COL_KILLED_START_TIME, DateUtil.getServerTimeMillis(context));
        return values;
    }

    private ContentValues buildUpdateValues(AppKilledInfoBean killedInfo) {
        ContentValues values = new ContentValues();
        values.put(COL_KILLED_END_TIME, killedInfo.getKilledEndTime());
        values.put(COL_KILLED_DURATION, killedInfo.getKilledDuration());
        return values;
    }

    /**
     * For an open record, the end-time and duration columns are NULL; updateKilledRecord
     * overwrites both before using them.
     */
    private AppKilledInfoBean readKilledInfo(Cursor cursor) {
        AppKilledInfoBean killedInfoBean = new AppKilledInfoBean();
        killedInfoBean.setKilledId(cursor.getString(cursor.getColumnIndex(COL_KILLED_ID)));
        killedInfoBean.setKilledStartTime(cursor.getLong(cursor.getColumnIndex(COL_KILLED_START_TIME)));
        killedInfoBean.setKilledEndTime(cursor.getLong(cursor.getColumnIndex(COL_KILLED_END_TIME)));
        killedInfoBean.setKilledDuration(cursor.getLong(cursor.getColumnIndex(COL_KILLED_DURATION)));

        return killedInfoBean;
    }

}
