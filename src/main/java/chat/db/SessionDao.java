/*
 * Migrates the session table in place. fixVideoChatSessions reads a reduced view of every session,
 * remaps message and draft type codes through mapMessageType, swaps statuses 1 and 4, and deletes
 * type-68 rows from each peer's message table. refreshSessions reads fuller rows and normalizes
 * session_type. It then builds a JSON tag from the top, at-me, mask and customer flags using
 * RcsGroupDao or PublicAccountDao, and takes the latest message and draft ids from MessageDao
 * before it rewrites each row. Every statement is built by string concatenation and runs once per
 * session.
 */
package chat.db;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话表(session)操作dao类
 */
public class SessionDao {
    /**
     * 转换会话的消息类型、状态和草稿类型，并删除视频聊天消息
     */
    public static void fixVideoChatSessions(SQLiteDatabase db) {
        // Reads only name, msg_type, msg_status and draft_type; a second run is not harmless,
        // since the statuses swap back and codes that are already mapped, such as 260, fall to the
        // default 256.
        List<Session> list = getSessionSummaries(db);
        for (Session session : list) {
            int msgType = mapMessageType(session.getMsgType());
            int draftType = mapMessageType(session.getDraftType());
            int msgStatus = session.getMsgStatus();
            // Statuses 1 and 4 trade places; every other status is written back unchanged, e.g. 3
            // stays 3.
            if (msgStatus == 1) msgStatus = 4;
            else if (msgStatus == 4) msgStatus = 1;

            String sql;

            // Unlike the delete below, a failing UPDATE propagates and ends the loop, so later
            // sessions stay unconverted.
            sql = "UPDATE session set" +
                    " msg_type=" + msgType +
                    ",msg_status=" + msgStatus +
                    ",draft_type=" + draftType +
                    " where peerid=" + session.getPeerId();
            ZLog.D(session.getSessionName() + " " + sql);
            db.execSQL(sql);

            // Each peer has its own message table; a missing table makes the delete throw, and the
            // empty catch ignores that so the loop continues.
            sql = "delete from " + "message" + session.getPeerId() + " where msg_type=68";
            ZLog.D(session.getSessionName() + " " + sql);
            ZLog.I("video_chat", sql);
            try {
                db.execSQL(sql);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 刷新会话
     */
    public static void refreshSessions(SQLiteDatabase db) {
        // Needs the full row reader, because the tag uses is_top and is_atme and draft_time gates
        // the draft lookup.
        List<Session> list = getAllSessions(db);
        for (Session session : list) {
            PublicAccount2 publicAccount2;
            boolean isMask = false;
            boolean isCustomer = false;

            // Types 2 and 8 become 1 and are checked against RCSGroup; 4 becomes 3; 0 stays 0; any
            // other type, e.g. 5, becomes 2 and is checked against PublicTable.
            if (session.getSessionType() == 2 || session.getSessionType() == 8) {
                session.setSessionType(1);
                GroupInfo groupInfo = RcsGroupDao.findGroup(db, session.getPeerId());
                // A group message type of 2 marks the session masked, and a group type of 2 marks
                // it a customer group; a missing group row leaves both false.
                if (groupInfo != null) {
                    if (groupInfo.getMessageType() == 2) {
                        isMask = true;
                    }
                    if (groupInfo.getGroupType() == 0x02) {
                        isCustomer = true;
                    }
                }
            } else if (session.getSessionType() == 4) {
                session.setSessionType(3);
            } else if (session.getSessionType() == 0) {
                session.setSessionType(0);
            } else {
                session.setSessionType(2);
                publicAccount2 = PublicAccountDao.findPublicAccount(db, session.getPeerId());
                // An account whose notify flag is set, meaning public_is_untrouble was 1, is
                // masked.
                if (publicAccount2 != null) {
                    if (publicAccount2.isNotify()) {
                        isMask = true;
                    }
                }
            }

            JSONObject tagJO = new JSONObject();
            try {
                tagJO.put("isTop", session.isTop());
                tagJO.put("isAtMe", session.isAtMe());
                tagJO.put("isMask", isMask);
                tagJO.put("isCustomer", isCustomer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Becomes a compact JSON object with the four boolean keys, placed between single
            // quotes in the UPDATE below.
            String tag = tagJO.toString();

            String draftMsgId = "";
            // Only sessions with a positive draft_time look for a draft; otherwise draft_msgid is
            // written as an empty string.
            if (session.getDraftTime() > 0) {
                ChatMessage draftMsg = MessageDao.getLatestDraft(db, String.valueOf(session.getPeerId()));
                if (draftMsg != null) draftMsgId = draftMsg.getMsgId();
            }

            String lastMsgId = "";
            // Stays 6 when the peer has no visible message or its table cannot be read, and
            // last_msgid then stays empty.
            int lastStatus = 6;
            ChatMessage latestMsg = MessageDao.getLatestMessage(db, String.valueOf(session.getPeerId()));
            if (latestMsg != null) {
                lastMsgId = latestMsg.getMsgId();
                lastStatus = mapMessageStatus(latestMsg);
            }

            // Written with the normalized session_type, so a later pass sees the new codes: a
            // former 4 is read as 3 and then turned into 2 by the else branch.
            String sql = "UPDATE session set" +
                    " tag='" + tag + "'" +
                    ",last_msgid='" + lastMsgId + "'" +
                    ",msg_status=" + lastStatus +
                    ",draft_msgid='" + draftMsgId + "'" +
                    ",session_type=" + session.getSessionType() +
                    " where peerid=" + session.getPeerId();
            ZLog.D(session.getSessionName() + " " + sql);
            db.execSQL(sql);
        }
    }

    /**
     * Returns every session row built by readSession; a query or column error leaves the list with
     * the rows read so far, possibly none.
     */
    public static List<Session> getAllSessions(SQLiteDatabase db) {
        Cursor cursor = null;
        List<Session> list = new ArrayList<Session>();
        try {
            String sql = "select * from session";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(readSession(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    private static Session readSession(Cursor cursor) {
        int sessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
        Session session = SessionFactory.create(cursor.getLong(cursor.getColumnIndex("peerid")), sessionType);

        session.setSessionName(cursor.getString(cursor.getColumnIndex("name")));
        session.setShow(cursor.getInt(cursor.getColumnIndex("is_show")) != 0);
        session.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unread_count")));

        session.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        session.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msg_status")));
        session.setLastMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
        session.setMsgTime(cursor.getLong(cursor.getColumnIndex("msg_time")));

        session.setDraftContent(cursor.getString(cursor.getColumnIndex("draft_content")));
        session.setDraftTime(cursor.getLong(cursor.getColumnIndex("draft_time")));

        // Only the value 1 counts as true for is_top and is_atme, whereas is_show accepts any
        // non-zero value.
        session.setTop(cursor.getInt(cursor.getColumnIndex("is_top")) == 1);
        session.setAtMe(cursor.getInt(cursor.getColumnIndex("is_atme")) == 1);

        return session;
    }

    private static int mapMessageType(int type) {
        // Unlisted codes map to 256; for example 2 and 10 both give 257, 1 gives 260, and 252
        // gives 511.
        int id = 256;
        switch (type) {
            case 1:
                id = 260;
                break;
            case 2:
            case 10:
                id = 257;
                break;
            case 3:
                id = 258;
                break;
            case 8:
                id = 261;
                break;
            case 14:
                id = 259;
                break;
            case 15:
                id = 268;
                break;
            case 20:
                id = 269;
                break;
            case 55:
                id = 263;
                break;
            case 56:
                id = 265;
                break;
            case 57:
                id = 266;
                break;
            case 64:
                id = 267;
                break;
            case 66:
                id = 272;
                break;
            case 67:
                id = 271;
                break;
            case 252:
                id = 511;
                break;
        }
        return id;
    }

    /**
     * Runs the same query as getAllSessions with the reduced reader, which also takes draft_type;
     * errors likewise return the rows read so far.
     */
    public static List<Session> getSessionSummaries(SQLiteDatabase db) {
        Cursor cursor = null;
        List<Session> list = new ArrayList<Session>();
        try {
            String sql = "select * from session";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(readSessionBasic(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    private static Session readSessionBasic(Cursor cursor) {
        int sessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
        Session session = SessionFactory.create(cursor.getLong(cursor.getColumnIndex("peerid")), sessionType);

        session.setSessionName(cursor.getString(cursor.getColumnIndex("name")));

        session.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        session.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msg_status")));
        session.setDraftType(cursor.getInt(cursor.getColumnIndex("draft_type")));

        return session;
    }

    private static int mapMessageStatus(ChatMessage msg) {
        int status = 0;

        // A flagged message wins over everything and gives 8; otherwise statuses 1, 3, 5 and 6 map
        // to 4, 3, 2 and 7.
        if (msg.isFlagged()) status = 8;
        else switch (msg.getStatus()) {
            case 1:
                status = 4;
                break;
            case 3:
                status = 3;
                break;
            case 5:
                status = 2;
                break;
            case 6:
                status = 7;
                break;
            default:
                // Any other status gives 6 or 5 for direction 1, depending on the read flag, and 0
                // otherwise; e.g. status 2 with direction 1 and unread gives 5, and with direction
                // 0 gives 0.
                if (msg.getDirection() == 1) {
                    status = msg.isRead() ? 6 : 5;
                }
                break;
        }
        return status;
    }

    /**
     * Selects only the peerid column, so index 0 is that value; errors are printed and the ids
     * read so far are returned.
     */
    public static List<Long> getPeerIds(SQLiteDatabase db) {
        Cursor cursor = null;
        List<Long> list = new ArrayList<Long>();
        try {
            String sql = "select peerid from session";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getLong(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }
}
