/*
 * Reads single rows from a peer's message table, named "message" plus the peer id, into
 * ChatMessage objects for SessionDao. One lookup returns the newest message that is neither a
 * draft nor deleted; the other returns the newest draft. Both build SQL by string concatenation,
 * close the cursor in finally, and return null when no row matches or the query throws.
 */
package chat.db;

import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 消息表(messageXXX)操作dao类
 */
public class MessageDao {
    private static final String tag = MessageDao.class.getSimpleName();
    /**
     * 查找最近的一条消息
     */
    public static ChatMessage getLatestMessage(SQLiteDatabase db, String uuid) {
        String tableName = "message" + uuid;
        // Status 4 rows are drafts, which getLatestDraft selects exactly; rows with msg_delete 1
        // are skipped, and the highest msg_local_sequence wins.
        String setString ="select * from "  + tableName+" where "  +
                "msg_status"+" != "+ 4+" and "+
                "msg_delete" + " !=" + 1
                + " order by "  +
                "msg_local_sequence" + " desc  limit 1;";
        ChatMessage chatMessage = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(setString, null);
            if (cursor != null) {
                // Only the first row is mapped; fields not read here keep their defaults, so
                // flagged stays false.
                if (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("msg_type"));
                    chatMessage =new ChatMessage();
                    chatMessage.setType(type);
                    chatMessage.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                    chatMessage.setStatus(cursor.getInt(cursor.getColumnIndex("msg_status")));
                    chatMessage.setDirection(cursor.getInt(cursor.getColumnIndex("msg_direction")));
                    chatMessage.setRead(cursor.getInt(cursor.getColumnIndex("msg_read")) != 0);
                }
            }
        } catch (Exception e) {
            // A failing query, such as one against a missing message table, is logged and yields
            // null.
            Log.e(tag, "getLatestMessage failed for " + tableName, e);
        } finally {
            if (cursor != null) cursor.close();
        }

        return chatMessage;
    }
    /**
     * 查找最新的一条草稿
     */
    public static ChatMessage getLatestDraft(SQLiteDatabase db, String uuid) {
        String tableName = "message" + uuid;
        // Fetches every draft but reads only the first, so the one with the largest msg_datatime
        // is returned.
        String setString ="select * from "  + tableName+" where "  +
                "msg_status"+" = "+ 4+
                " order by "  + "msg_datatime" + " desc;";
        ChatMessage chatMessage = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(setString, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("msg_type"));
                    chatMessage =new ChatMessage();
                    chatMessage.setType(type);
                    chatMessage.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                    chatMessage.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                    chatMessage.setTime(cursor.getLong(cursor.getColumnIndex("msg_datatime")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return chatMessage;
    }

}
