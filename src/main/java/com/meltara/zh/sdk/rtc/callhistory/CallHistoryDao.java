/*
 * Keeps one process-wide DAO. Every database method on it is synchronized on that instance and
 * asks the provider for the database on each call, so opening the database is left to the
 * provider. init must run before getInstance, which throws until then, and a later init swaps in a
 * new DAO for another user. Writes build ContentValues from a CallHistoryRecord or from a single
 * column and return a row id or a count. Reads map each cursor row into a new CallHistoryRecord.
 * Database failures are logged and reported as -1, or as an empty or shortened list for reads.
 */
package com.meltara.zh.sdk.rtc.callhistory;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads and writes call_history_tb of the current user's call database. Values always go in as
 * arguments. updateCallHistoryLong and updateUiShowName name the column by index:
 * numbers 0 call_last_state, 1 unread, 2 meeting_start_time, 3 meeting_join_time,
 * 4 meeting_end_time; texts 0 peer_ids, 1 ui_show_name, 2 meeting_id, 3 str_extra. Every update
 * also sets last_update_time.
 */
public class CallHistoryDao {
    private static final String TAG = "CallHistoryDao";
    private static final String TABLE = "call_history_tb";
    /**
     * call_info goes to the database as UTF-8 bytes and query decodes it with the same charset, so
     * the text round-trips unchanged.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * An array position is the column index callers pass, e.g. 2 writes meeting_start_time.
     * Appending keeps the old indexes valid, while inserting in the middle would shift them.
     */
    private static final String[] LONG_COLUMNS = {"call_last_state", "unread", "meeting_start_time",
            "meeting_join_time", "meeting_end_time"};
    /**
     * Text values use the same index contract, e.g. index 1 writes ui_show_name and 3 writes
     * str_extra.
     */
    private static final String[] TEXT_COLUMNS = {"peer_ids", "ui_show_name", "meeting_id", "str_extra"};

    /**
     * volatile because getInstance reads it without the lock that init writes it under.
     */
    private static volatile CallHistoryDao instance;

    private final RtcUserProvider provider;

    private CallHistoryDao(RtcUserProvider provider) {
        this.provider = provider;
    }

    /**
     * Points the DAO at a user's database; getInstance serves it from now on.
     */
    public static synchronized void init(RtcUserProvider provider) {
        // Replaces the DAO outright, so an instance fetched earlier keeps its old provider and
        // therefore its old database.
        instance = new CallHistoryDao(provider);
    }

    public static CallHistoryDao getInstance() {
        CallHistoryDao dao = instance;
        if (dao == null) {
            throw new IllegalStateException("CallHistoryDao not initialised: no user set");
        }
        return dao;
    }

    private SQLiteDatabase db() {
        return provider.getDatabase();
    }

    /**
     * @return the new row id, or -1 when the insert failed
     */
    public synchronized long insertCallHistory(CallHistoryRecord record) {
        ContentValues cv = new ContentValues();
        // A null call type is stored as RTCType.NONE's value rather than as null.
        cv.put("call_type", record.getCallType() == null ? RTCType.NONE.getValue() : record.getCallType().getValue());
        cv.put("unread", record.isUnRead() ? 1 : 0);
        cv.put("call_info", record.getCallInfo() == null ? null : record.getCallInfo().getBytes(UTF8));
        cv.put("video_show", record.isVideoShow() ? 1 : 0);
        cv.put("caller", record.getCallerId());
        cv.put("peer_ids", record.getPeerIds());
        cv.put("ui_show_name", record.getUiShowName());
        cv.put("meeting_id", record.getMeetingId());
        cv.put("meeting_start_time", record.getMeetingStartTime());
        cv.put("meeting_join_time", record.getMeetingJoinedTime());
        cv.put("meeting_end_time", record.getMeetingEndTime());
        // A time of 0 or less means unset and becomes now, e.g. 0 turns into the current
        // milliseconds. This column drives the sort order in query.
        cv.put("last_update_time", record.getLastUpdateTime() > 0 ? record.getLastUpdateTime() : System.currentTimeMillis());
        // Left out when null, so the row takes the table's default for this column.
        if (record.getCallLastState() != null) {
            cv.put("call_last_state", record.getCallLastState().getValue());
        }
        cv.put("str_extra", record.getmStrExtra());
        cv.put("int_extra1", record.getIntExtra1());
        cv.put("int_extra2", record.getIntExtra2());
        cv.put("int_extra3", record.getIntExtra3());
        try {
            long id = db().insert(TABLE, null, cv);
            // The returned id is stored on the record as it is, including -1 when insert reports
            // failure without throwing.
            record.id = id;
            return id;
        } catch (Exception e) {
            ZLog.E(TAG, "insert failed", e);
            return -1;
        }
    }

    /**
     * @return the number of rows changed, or -1 on error
     */
    public synchronized int updateCallHistoryLong(long id, int column, long value) {
        // An index outside the array returns -1 without touching the database, e.g. 5 here, since
        // there are five long columns.
        if (column < 0 || column >= LONG_COLUMNS.length) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put(LONG_COLUMNS[column], value);
        return update(id, cv);
    }

    public synchronized int updateUiShowName(long id, int column, String value) {
        if (column < 0 || column >= TEXT_COLUMNS.length) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put(TEXT_COLUMNS[column], value);
        return update(id, cv);
    }

    private int update(long id, ContentValues cv) {
        // Every single-column update also bumps the time, which moves the row to the top of
        // getAllCallHistory.
        cv.put("last_update_time", System.currentTimeMillis());
        try {
            return db().update(TABLE, cv, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            ZLog.E(TAG, "update failed", e);
            return -1;
        }
    }

    /**
     * Marks every unread call read; the number of rows changed, or -1 on error.
     */
    public synchronized int setAllRead() {
        ContentValues cv = new ContentValues();
        cv.put("unread", 0);
        try {
            // Only rows with unread=1 change, and last_update_time is not touched, so the list
            // order stays as it was.
            return db().update(TABLE, cv, "unread=?", new String[]{"1"});
        } catch (Exception e) {
            ZLog.E(TAG, "setAllRead failed", e);
            return -1;
        }
    }

    /**
     * @return the number of rows deleted, or -1 on error
     */
    public synchronized long deleteCallHistoryById(long id) {
        try {
            return db().delete(TABLE, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            ZLog.E(TAG, "delete failed", e);
            return -1;
        }
    }

    /**
     * The row, or null when there is none.
     */
    public synchronized CallHistoryRecord getCallHistoryById(long id) {
        // The cast holds because query builds only CallHistoryRecord objects. A failed read also
        // yields null.
        List<ICallHistoryInfo> list = query("id=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : (CallHistoryRecord) list.get(0);
    }

    /**
     * Every call, latest first.
     */
    public synchronized List<ICallHistoryInfo> getAllCallHistory() {
        return query(null, null);
    }

    private List<ICallHistoryInfo> query(String selection, String[] args) {
        List<ICallHistoryInfo> list = new ArrayList<>();
        // Stays 0 when the user id is null or not a number, which makes callout false for every
        // row.
        long self = 0;
        try {
            self = Long.parseLong(provider.getUserId());
        } catch (NumberFormatException ignore) {
        }
        // Sorted newest update first, with ties broken by the larger id, e.g. two rows with equal
        // times and ids 3 and 7 come back as 7, then 3.
        try (Cursor c = db().query(TABLE, null, selection, args, null, null, "last_update_time DESC, id DESC")) {
            while (c != null && c.moveToNext()) {
                CallHistoryRecord r = new CallHistoryRecord();
                // getColumnIndexOrThrow throws if a column is missing. The catch below then ends
                // the loop and returns the rows read so far.
                r.id = c.getLong(c.getColumnIndexOrThrow("id"));
                r.setCallType(RTCType.typeOfValue(c.getInt(c.getColumnIndexOrThrow("call_type"))));
                // Only the stored value 1 counts as unread, matching the 1 or 0 written on insert.
                r.setUnRead(c.getInt(c.getColumnIndexOrThrow("unread")) == 1);
                byte[] info = c.getBlob(c.getColumnIndexOrThrow("call_info"));
                r.setCallInfo(info == null ? null : new String(info, UTF8));
                r.setIsVideoShow(c.getInt(c.getColumnIndexOrThrow("video_show")) == 1);
                r.setCallerId(c.getLong(c.getColumnIndexOrThrow("caller")));
                // The call is outgoing when the caller is this user, e.g. user id "42" with caller
                // 42. With self at 0 this is always false.
                r.callout = self > 0 && r.getCallerId() == self;
                r.setPeerIds(c.getString(c.getColumnIndexOrThrow("peer_ids")));
                r.setUiShowName(c.getString(c.getColumnIndexOrThrow("ui_show_name")));
                r.setMeetingId(c.getString(c.getColumnIndexOrThrow("meeting_id")));
                r.setMeetingStartTime(c.getLong(c.getColumnIndexOrThrow("meeting_start_time")));
                r.setMeetingJoinedTime(c.getLong(c.getColumnIndexOrThrow("meeting_join_time")));
                r.setMeetingEndTime(c.getLong(c.getColumnIndexOrThrow("meeting_end_time")));
                r.setLastUpdateTime(c.getLong(c.getColumnIndexOrThrow("last_update_time")));
                int stateIndex = c.getColumnIndexOrThrow("call_last_state");
                // Checked first so that a null state stays null instead of being converted from a
                // numeric read.
                if (!c.isNull(stateIndex)) {
                    r.setCallLastState(CallStateType.typeOfValue(c.getInt(stateIndex)));
                }
                r.setmStrExtra(c.getString(c.getColumnIndexOrThrow("str_extra")));
                r.setmIntExtra1(c.getInt(c.getColumnIndexOrThrow("int_extra1")));
                r.setmIntExtra2(c.getInt(c.getColumnIndexOrThrow("int_extra2")));
                r.setmIntExtra3(c.getInt(c.getColumnIndexOrThrow("int_extra3")));
                list.add(r);
            }
        } catch (Exception e) {
            ZLog.E(TAG, "query failed", e);
        }
        return list;
    }
}
