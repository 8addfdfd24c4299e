/*
 * Reads the RCSGroup row for a group id into a GroupInfo holding its group type and message type,
 * returning null if no row matches.
 */
package chat.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * RCS群组表操作dao类
 */
public class RcsGroupDao {

    public static GroupInfo findGroup(SQLiteDatabase db, long groupId) {
        GroupInfo groupInfo = null;
        String sql = "select * from RCSGroup where group_id = " + groupId;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                groupInfo = new GroupInfo();
                groupInfo.setGroupType(cursor.getInt(cursor.getColumnIndex("group_type")));
                groupInfo.setMessageType(cursor.getInt(cursor.getColumnIndex("group_message_type")));
            }
            // Closed after reading; an exception from the query or the cursor propagates to the
            // caller, because nothing here catches it.
            cursor.close();
        }
        return groupInfo;
    }

}
