/*
 * Reads, writes and deletes call-log rows through the app's ContentResolver and the ipcall_log
 * provider URI, turning each cursor row into an IpCallLog. Callers get the shared object through
 * getInstance, and each construction sets the static contentResolver from the application context.
 * insertLog stores the call number encrypted with SmCryptoUtil, and queryByCallNumber encrypts a
 * numeric argument the same way so it can match; rows read back keep the stored form.
 * queryAllGrouped folds rows into one head entry per contact or number. insertLogAsync and
 * deleteByMeetingSeriNo send a local "refresh_call_log" broadcast after the write so listeners can
 * reload.
 */
package app.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.IpCallLogItem;
import com.meltara.ipcall.data.provider.IpCallContent.ipcall_log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import application.AppContext;
import app.inject.AppUtils;
import app.ipcall.SmCryptoUtil;
import app.util.StringBuilderFactory;

public class CallLogDao {
    /**
     * Created lazily by getInstance; it is public, so code elsewhere can also read or replace it
     * directly.
     */
    public static CallLogDao instance;
    /**
     * Shared by every instance, and each constructor call overwrites it with the application's
     * resolver; every query, insert and delete in this class goes through it.
     */
    public static ContentResolver contentResolver;

    public CallLogDao() {
        CallLogDao.class.getSimpleName();
        contentResolver = AppContext.application.getContentResolver();
    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot both construct an
     * instance and replace each other's.
     */
    public synchronized static CallLogDao getInstance() {
        if (instance == null) {
            instance = new CallLogDao();
        }
        return instance;
    }

    /**
     * 通过 ystid 获得通话记录集合
     */

    public List<IpCallLog> queryByYstId(String ystid) {
        List<IpCallLog> list = new ArrayList<>();
        String[] projectionList = ipcall_log.PROJECTION;
        String selection = ipcall_log.Columns.YST_ID + "=?";
        String[] selectionArgs = {ystid};
        String orderBy = ipcall_log.Columns.CREATE_TIME.getName() + "  desc ";

        // Rows come back newest first by CREATE_TIME; if nothing matches, the loop never runs and
        // an empty list is returned.
        Cursor cursor = contentResolver.query(ipcall_log.CONTENT_URI, projectionList, selection, selectionArgs, orderBy);

        // Column indexes are looked up once from the PROJECTION names rather than per row. The
        // same nine-column mapping is repeated in the other two queries, so a new column has to be
        // added in all three places.
        int idIndex = cursor.getColumnIndex(ipcall_log.Columns.ID.getName());
        int callNumberindex = cursor.getColumnIndex(ipcall_log.Columns.CALL_NUMBER.getName());
        int typeindex = cursor.getColumnIndex(ipcall_log.Columns.CALL_TYPE.getName());
        int createtimeindex = cursor.getColumnIndex(ipcall_log.Columns.CREATE_TIME.getName());
        int durationindex = cursor.getColumnIndex(ipcall_log.Columns.DURATION.getName());
        int statusindex = cursor.getColumnIndex(ipcall_log.Columns.STATUS.getName());
        int ystidindex = cursor.getColumnIndex(ipcall_log.Columns.YST_ID.getName());
        int displayNameIndex = cursor.getColumnIndex(ipcall_log.Columns.DISPLAY_NAME.getName());
        int meetingSeriNoIndex = cursor.getColumnIndex(ipcall_log.Columns.MEETING_SERI_NO.getName());
        IpCallLog ipCallLog;

        while (cursor.moveToNext()) {
            ipCallLog = new IpCallLog();
            // Fields are copied as stored, so callNumber keeps the encrypted form that insertLog
            // writes.
            ipCallLog.setId(cursor.getLong(idIndex));
            ipCallLog.setCallNumber(cursor.getString(callNumberindex));
            ipCallLog.setCallType(cursor.getString(typeindex));
            ipCallLog.setCreateTime(cursor.getString(createtimeindex));
            ipCallLog.setDuration(cursor.getString(durationindex));
            ipCallLog.setStatus(cursor.getString(statusindex));
            ipCallLog.setYstId(cursor.getString(ystidindex));
            ipCallLog.setDisplayName(cursor.getString(displayNameIndex));
            ipCallLog.setMeetingSeriNo(cursor.getString(meetingSeriNoIndex));
            list.add(ipCallLog);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取分组好的通话记录
     */

    public List<IpCallLog> queryAllGrouped() {
        List<IpCallLog> list = new ArrayList<>();
        String[] projectionList = ipcall_log.PROJECTION;
        // Sorting by YST_ID first keeps each contact's rows together. The descending CREATE_TIME
        // inside each contact makes the first row seen for a legal ystId its newest one.
        String orderBy = ipcall_log.Columns.YST_ID + "  asc," + ipcall_log.Columns.CREATE_TIME + "  desc";
        Cursor cursor = contentResolver.query(ipcall_log.CONTENT_URI, projectionList, null, null, orderBy);
        int idIndex = cursor.getColumnIndex(ipcall_log.Columns.ID.getName());
        int callNumberindex = cursor.getColumnIndex(ipcall_log.Columns.CALL_NUMBER.getName());
        int typeindex = cursor.getColumnIndex(ipcall_log.Columns.CALL_TYPE.getName());
        int createtimeindex = cursor.getColumnIndex(ipcall_log.Columns.CREATE_TIME.getName());
        int durationindex = cursor.getColumnIndex(ipcall_log.Columns.DURATION.getName());
        int statusindex = cursor.getColumnIndex(ipcall_log.Columns.STATUS.getName());
        int ystidindex = cursor.getColumnIndex(ipcall_log.Columns.YST_ID.getName());
        int displayNameIndex = cursor.getColumnIndex(ipcall_log.Columns.DISPLAY_NAME.getName());
        int meetingSeriNoIndex = cursor.getColumnIndex(ipcall_log.Columns.MEETING_SERI_NO.getName());
        IpCallLog ipCallLog;

        while (cursor.moveToNext()) {
            ipCallLog = new IpCallLog();
            ipCallLog.setId(cursor.getLong(idIndex));
            ipCallLog.setCallNumber(cursor.getString(callNumberindex));
            ipCallLog.setCallType(cursor.getString(typeindex));
            ipCallLog.setCreateTime(cursor.getString(createtimeindex));
            ipCallLog.setDuration(cursor.getString(durationindex));
            ipCallLog.setStatus(cursor.getString(statusindex));
            ipCallLog.setYstId(cursor.getString(ystidindex));
            ipCallLog.setDisplayName(cursor.getString(displayNameIndex));
            ipCallLog.setMeetingSeriNo(cursor.getString(meetingSeriNoIndex));
            list.add(ipCallLog);
        }
        cursor.close();
        // A legal ystId is used as the key; otherwise the key is -1 followed by the call number.
        // The first row to reach a key becomes the group head and gets a new item list holding
        // itself, and later rows with that key are only added to that list. Example: rows A (ystId
        // 7, newer), B (ystId 7, older) and C (illegal ystId, number 100) give two heads: A with
        // items [A, B], and C with [C].
        Map<String, IpCallLog> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isYstIdLegal()) {//按 ystId 分组存在map中
                if (map.get(list.get(i).getYstId()) != null) {
                    map.get(list.get(i).getYstId()).getList().add(AppUtils.toCallLogItem(list.get(i)));
                } else {
                    IpCallLog firstLog = list.get(i);
                    List<IpCallLogItem> items = new ArrayList<>();
                    items.add(AppUtils.toCallLogItem(firstLog));
                    firstLog.setList(items);
                    map.put(list.get(i).getYstId(), firstLog);
                }
            } else {//未分组的以"-1"加号码为键存在同一个map中
                if (map.get(StringBuilderFactory.create("-1").append(list.get(i).getCallNumber()).toString()) != null) {
                    map.get(StringBuilderFactory.create("-1").append(list.get(i).getCallNumber()).toString()).getList().add(AppUtils.toCallLogItem(list.get(i)));
                } else {
                    IpCallLog firstLog = list.get(i);
                    List<IpCallLogItem> items = new ArrayList<>();
                    items.add(AppUtils.toCallLogItem(firstLog));
                    firstLog.setList(items);
                    map.put("-1" + list.get(i).getCallNumber(), firstLog);
                }
            }
        }


        // The row list is reused to hold only the heads. HashMap iteration order is unspecified,
        // so the sort below sets the final order.
        list.clear();
        for (Map.Entry<String, IpCallLog> entry : map.entrySet()) {
            list.add(entry.getValue());
        }

        // Heads are ordered by their createTime strings, larger first, so the comparison is
        // lexicographic rather than numeric.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                IpCallLog left = (IpCallLog) lhs;
                IpCallLog right = (IpCallLog) rhs;
                //降序
                return right.getCreateTime().compareTo(left.getCreateTime());
            }
        });

        return list;
    }
    //通过电话号码 获得通信记录

    public List<IpCallLog> queryByCallNumber(String callnummberr) {
        // Numeric input is encrypted because insertLog stores call numbers encrypted; any other
        // input is compared as given.
        String callNumber = "";
        if (AppUtils.isNumeric(callnummberr)) callNumber = SmCryptoUtil.encrypt(callnummberr);
        else callNumber = callnummberr;
        List<IpCallLog> list = new ArrayList<>();
        String[] projectionList = ipcall_log.PROJECTION;
        String selection = ipcall_log.Columns.CALL_NUMBER + "=?";
        String[] selectionArgs = {callNumber};
        String orderBy = ipcall_log.Columns.CREATE_TIME.getName() + "  desc ";
        Cursor cursor = contentResolver.query(ipcall_log.CONTENT_URI, projectionList, selection, selectionArgs, orderBy);

        int idIndex = cursor.getColumnIndex(ipcall_log.Columns.ID.getName());
        int callNumberindex = cursor.getColumnIndex(ipcall_log.Columns.CALL_NUMBER.getName());
        int typeindex = cursor.getColumnIndex(ipcall_log.Columns.CALL_TYPE.getName());
        int createtimeindex = cursor.getColumnIndex(ipcall_log.Columns.CREATE_TIME.getName());
        int durationindex = cursor.getColumnIndex(ipcall_log.Columns.DURATION.getName());
        int statusindex = cursor.getColumnIndex(ipcall_log.Columns.STATUS.getName());
        int ystidindex = cursor.getColumnIndex(ipcall_log.Columns.YST_ID.getName());
        int displayNameIndex = cursor.getColumnIndex(ipcall_log.Columns.DISPLAY_NAME.getName());
        int meetingSeriNoIndex = cursor.getColumnIndex(ipcall_log.Columns.MEETING_SERI_NO.getName());
        IpCallLog ipCallLog;

        while (cursor.moveToNext()) {
            ipCallLog = new IpCallLog();
            ipCallLog.setId(cursor.getLong(idIndex));
            ipCallLog.setCallNumber(cursor.getString(callNumberindex));
            ipCallLog.setCallType(cursor.getString(typeindex));
            ipCallLog.setCreateTime(cursor.getString(createtimeindex));
            ipCallLog.setDuration(cursor.getString(durationindex));
            ipCallLog.setStatus(cursor.getString(statusindex));
            ipCallLog.setYstId(cursor.getString(ystidindex));
            ipCallLog.setDisplayName(cursor.getString(displayNameIndex));
            ipCallLog.setMeetingSeriNo(cursor.getString(meetingSeriNoIndex));
            list.add(ipCallLog);
        }
        cursor.close();
        return list;
    }
    //通过ysiId删除通信记录

    public void deleteByYstId(String ystId) {
        String where = ipcall_log.Columns.YST_ID.getName() + "=?";
        // Concatenating with an empty string turns a null ystId into the text "null" instead of
        // passing a null argument.
        String[] field = {ystId + ""};
        contentResolver.delete(ipcall_log.CONTENT_URI, where, field);
    }

    /**
     * Runs on the caller's thread. Only CALL_NUMBER is encrypted before storing, and log.getId is
     * not written, so the provider chooses the row id.
     */
    public final void insertLog(IpCallLog log) {
        ContentValues values = new ContentValues();
        values.put(ipcall_log.Columns.CALL_NUMBER.getName(), SmCryptoUtil.encrypt(log.getCallNumber()));
        values.put(ipcall_log.Columns.CREATE_TIME.getName(), log.getCreateTime());
        values.put(ipcall_log.Columns.CALL_TYPE.getName(), log.getCallType());
        values.put(ipcall_log.Columns.DURATION.getName(), log.getDuration());
        values.put(ipcall_log.Columns.STATUS.getName(), log.getStatus());
        values.put(ipcall_log.Columns.YST_ID.getName(), log.getYstId());
        values.put(ipcall_log.Columns.DISPLAY_NAME.getName(), log.getDisplayName());
        values.put(ipcall_log.Columns.MEETING_SERI_NO.getName(), log.getMeetingSeriNo());
        contentResolver.insert(ipcall_log.CONTENT_URI, values);
    }

    public void deleteByCallNumber(String callNumber) {
        // Deletes only the rows for this number that belong to no contact: YST_ID equal to -1,
        // NULL, or the empty string bound as the second argument. The number is matched exactly as
        // passed.
        String where = ipcall_log.Columns.CALL_NUMBER.getName() + "=? and (" + ipcall_log.Columns.YST_ID.getName() + "=-1 or " + ipcall_log.Columns.YST_ID.getName() + " is null or " + ipcall_log.Columns.YST_ID.getName() + " =?)";
        String[] field = {callNumber + "", ""};

        contentResolver.delete(ipcall_log.CONTENT_URI, where, field);
    }


    public void deleteByMeetingSeriNo(String meetingSeriNo) {
        String where = ipcall_log.Columns.MEETING_SERI_NO.getName() + "=? ";
        String[] field = {meetingSeriNo};
        contentResolver.delete(ipcall_log.CONTENT_URI, where, field);
        // The broadcast is sent after the delete returns, so receivers that reload the log no
        // longer see the removed rows.
        LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(new Intent("refresh_call_log"));
    }


    public void insertLogAsync(final IpCallLog log) {
        // Each call starts its own thread, so separate inserts are not ordered against each other.
        // Within one thread the broadcast follows the insert, so listeners that reload will find
        // the new row.
        new Thread() {
            @Override
            public void run() {
                super.run();
                insertLog(log);
                LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(new Intent("refresh_call_log"));
            }
        }.start();
    }


}
