/*
 * Keeps a local log of meetings in the content provider's meeting table and maps its rows to
 * Meeting objects. Reads query the meeting content URI, look up each column index once, then copy
 * every row into a new Meeting. saveMeeting works off the caller's thread: under a class-wide lock
 * it looks the meeting up by serial number and inserts it only if none exists, then sends the
 * local "refresh_meeting_log" broadcast. The user list is stored as encrypted JSON. The static
 * resolver is set only in the constructor, so getInstance must have run before any query or write.
 */
package app.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.data.provider.IpCallContent;

import java.util.ArrayList;
import java.util.List;

import app.ipcall.SmCryptoUtil;
import application.AppContext;

/**
 * MeetingDao
 * 会议
 */
public class MeetingDao {
    /**
     * Lazily created shared instance; getInstance creates it on the first call.
     */
    public static MeetingDao instance;
    /**
     * Static and shared by every instance; each constructor call reassigns it from
     * AppContext.application, which must already be set.
     */
    public static ContentResolver resolver;

    public MeetingDao() {
        resolver = AppContext.application.getContentResolver();
    }

    /**
     * The method is synchronized, so two threads making the first call at the same moment still
     * create only one instance.
     */
    public synchronized static MeetingDao getInstance() {
        if (instance == null)
            instance = new MeetingDao();
        return instance;
    }

    /**
     * Returns only rows whose IS_MY_CREATED value equals "1", newest create time first. The list
     * is empty, never null, when no row matches.
     */
    public List<Meeting> getMyCreatedMeetings() {
        List<Meeting> mettingList = new ArrayList<>();
        String[] projection = IpCallContent.meeting.PROJECTION;
        String selection = IpCallContent.meeting.Columns.IS_MY_CREATED + "=?";
        String selectionArgs[] = new String[]{"1"};
        // Sorts descending on CREATE_TIME, so the most recent meeting comes first in the list.
        String sortOrder = IpCallContent.meeting.Columns.CREATE_TIME.getName() + "  desc ";
        Cursor cursor = resolver.query(IpCallContent.meeting.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        // Column indexes are resolved once before the loop, so each row read uses plain indexes
        // rather than a name lookup.
        int id = cursor.getColumnIndex(IpCallContent.meeting.Columns.ID.getName());
        int title = cursor.getColumnIndex(IpCallContent.meeting.Columns.TITLE.getName());
        int createTime = cursor.getColumnIndex(IpCallContent.meeting.Columns.CREATE_TIME.getName());
        int endTime = cursor.getColumnIndex(IpCallContent.meeting.Columns.END_TIME.getName());
        int createUserName = cursor.getColumnIndex(IpCallContent.meeting.Columns.CREATE_USER_NAME.getName());
        int memberCount = cursor.getColumnIndex(IpCallContent.meeting.Columns.MEMBER_COUNT.getName());
        int users = cursor.getColumnIndex(IpCallContent.meeting.Columns.USERS.getName());
        int isMycrate = cursor.getColumnIndex(IpCallContent.meeting.Columns.IS_MY_CREATED.getName());
        int createUserId = cursor.getColumnIndex(IpCallContent.meeting.Columns.CREATED_USER_ID.getName());
        int meetingSeriNo = cursor.getColumnIndex(IpCallContent.meeting.Columns.MEETING_SERI_NO.getName());
        while (cursor.moveToNext()) {
            Meeting meeting = new Meeting();
            meeting.setId(cursor.getLong(id));
            meeting.setTitle(cursor.getString(title));
            meeting.setCreateTime(cursor.getString(createTime));
            meeting.setEndTime(cursor.getString(endTime));
            meeting.setCreateUserName(cursor.getString(createUserName));
            meeting.setMemberCount(cursor.getString(memberCount));
            // Takes the stored string as it is, not decrypted; insertMeeting writes this column as
            // the encrypted JSON of the user list.
            meeting.setUsersStr(cursor.getString(users));
            meeting.setIsMyCreated(cursor.getString(isMycrate));
            meeting.setCreatedUserId(cursor.getString(createUserId));
            meeting.setMeetingSeriNo(cursor.getString(meetingSeriNo));
            mettingList.add(meeting);
        }
        cursor.close();
        return mettingList;
    }

    /**
     * If several rows share the serial number, each pass of the loop overwrites the result, so the
     * last row in descending create-time order (the oldest) is returned. Returns null when no row
     * matches, which is the check saveMeeting relies on.
     */
    public Meeting getMeetingBySeriNo(String serinNo) {
        String[] projection = IpCallContent.meeting.PROJECTION;
        String selection = IpCallContent.meeting.Columns.MEETING_SERI_NO + "=?";
        String selectionArgs[] = new String[]{serinNo};
        String sortOrder = IpCallContent.meeting.Columns.CREATE_TIME.getName() + "  desc ";
        Cursor cursor = resolver.query(IpCallContent.meeting.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        int id = cursor.getColumnIndex(IpCallContent.meeting.Columns.ID.getName());
        int title = cursor.getColumnIndex(IpCallContent.meeting.Columns.TITLE.getName());
        int createTime = cursor.getColumnIndex(IpCallContent.meeting.Columns.CREATE_TIME.getName());
        int endTime = cursor.getColumnIndex(IpCallContent.meeting.Columns.END_TIME.getName());
        int createUserName = cursor.getColumnIndex(IpCallContent.meeting.Columns.CREATE_USER_NAME.getName());
        int memberCount = cursor.getColumnIndex(IpCallContent.meeting.Columns.MEMBER_COUNT.getName());
        int users = cursor.getColumnIndex(IpCallContent.meeting.Columns.USERS.getName());
        int isMycrate = cursor.getColumnIndex(IpCallContent.meeting.Columns.IS_MY_CREATED.getName());
        int createUserId = cursor.getColumnIndex(IpCallContent.meeting.Columns.CREATED_USER_ID.getName());
        int meetingSeriNo = cursor.getColumnIndex(IpCallContent.meeting.Columns.MEETING_SERI_NO.getName());
        // Stays null if the cursor has no rows.
        Meeting meeting = null;
        while (cursor.moveToNext()) {
            meeting = new Meeting();
            meeting.setId(cursor.getLong(id));
            meeting.setTitle(cursor.getString(title));
            meeting.setCreateTime(cursor.getString(createTime));
            meeting.setEndTime(cursor.getString(endTime));
            meeting.setCreateUserName(cursor.getString(createUserName));
            meeting.setMemberCount(cursor.getString(memberCount));
            meeting.setUsersStr(cursor.getString(users));
            meeting.setIsMyCreated(cursor.getString(isMycrate));
            meeting.setCreatedUserId(cursor.getString(createUserId));
            meeting.setMeetingSeriNo(cursor.getString(meetingSeriNo));
        }
        cursor.close();
        return meeting;
    }

    /**
     * Returns at once; the lookup, insert and broadcast all run on a new thread. Calling it twice
     * with the same serial number stores the meeting only once, because the check and the insert
     * share one lock.
     */
    public void saveMeeting(final Meeting meeting) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Locks on the class object so that, among saveMeeting calls, no second thread can
                // insert between this lookup and this insert.
                synchronized (MeetingDao.class) {
                    Meeting lm = getMeetingBySeriNo(meeting.getMeetingSeriNo());
                    if (lm == null)
                        insertMeeting(meeting);
                }
                // Runs after the lock is released and is sent even when the meeting already
                // existed and nothing was inserted.
                LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(new Intent("refresh_meeting_log"));
            }
        }.start();
    }

    /**
     * Writes every column except ID, which the provider assigns. It checks for no duplicates;
     * saveMeeting is the path that skips existing serial numbers.
     */
    public final void insertMeeting(Meeting meeting) {
        ContentValues values = new ContentValues();
        values.put(IpCallContent.meeting.Columns.TITLE.getName(), meeting.getTitle());
        values.put(IpCallContent.meeting.Columns.CREATE_TIME.getName(), meeting.getCreateTime());
        values.put(IpCallContent.meeting.Columns.END_TIME.getName(), meeting.getEndTime());
        values.put(IpCallContent.meeting.Columns.CREATE_USER_NAME.getName(), meeting.getCreateUserName());
        values.put(IpCallContent.meeting.Columns.MEMBER_COUNT.getName(), meeting.getMemberCount());
        // The user list is turned into JSON with fastjson and then encrypted; the read methods
        // return this encrypted string through setUsersStr.
        values.put(IpCallContent.meeting.Columns.USERS.getName(), SmCryptoUtil.encrypt(JSON.toJSONString(meeting.getUserList())));
        values.put(IpCallContent.meeting.Columns.IS_MY_CREATED.getName(), meeting.getIsMyCreated());

        values.put(IpCallContent.meeting.Columns.CREATED_USER_ID.getName(), meeting.getCreatedUserId());
        values.put(IpCallContent.meeting.Columns.MEETING_SERI_NO.getName(), meeting.getMeetingSeriNo());
        resolver.insert(IpCallContent.meeting.CONTENT_URI, values);
    }

    /**
     * Deletes by row ID; the long is turned into a string selection argument, for example 42
     * becomes "42".
     */
    public void deleteMeeting(long id) {
        String selection = IpCallContent.meeting.Columns.ID.getName() + "=?";
        resolver.delete(IpCallContent.meeting.CONTENT_URI, selection, new String[]{id + ""});
    }
}
