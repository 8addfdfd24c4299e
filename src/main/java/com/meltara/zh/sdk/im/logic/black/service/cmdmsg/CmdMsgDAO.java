/*
 * Persists and looks up signalling messages in the command-message table through a content
 * provider. Inserting first runs the table's create SQL, then maps the entity to content values
 * keyed by column name. Lookup queries by msg_id and maps the first row back using the same column
 * names, so the two column lists must stay in step.
 */
package com.meltara.zh.sdk.im.logic.black.service.cmdmsg;

import app.db.ProviderDbOps;
import app.db.RawSqlExecutor;

import app.db.schema.CommandMessageTable;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

public class CmdMsgDAO {
    private static final String TAG = CmdMsgDAO.class.getSimpleName();

    /**
     * Logs the id, sequence and read flag, runs the table's create SQL, then inserts the row; any
     * exception from the insert is caught here and is not passed to the caller.
     */
    public static long insertCommandMsg(CmdMsg messageEntity) {
        ZLog.D(messageEntity.getMessageId()+":"+messageEntity.getSequence()+" isRead:"+messageEntity.isRead());

        // The create SQL runs before each insert so that the target table is set up before the
        // write.
        createCommandMsgTable();
        try {
            ProviderDbOps.insertRow(CommandMessageTable.getUri(), createContentValues(messageEntity));
        } catch (Exception e) {
        }
        return 0;
    }

    public static CmdMsg findCommandMessage(String messageid) {
        CmdMsg cmdMsg = null;

        // Try-with-resources closes the cursor on every path; msg_id is passed as a bound
        // argument, and only the first matching row is mapped.
        try (Cursor cur = ProviderDbOps.queryRows(CommandMessageTable.getUri(), null, "msg_id=?",
                new String[]{messageid}, null)) {
            if (cur != null && cur.moveToNext()) {
                cmdMsg = createMessageBase(cur);
            }
        } catch (Exception e) {
            // A query or mapping failure is logged with the message id, and the method then
            // returns null, the same result as when no row matches.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_GET_MSG_BY_ID)
                    .content("查询消息异常 " + " messageId=" + messageid)
                    .stack(e));
        }
        return cmdMsg;
    }

    private static boolean createCommandMsgTable() {
        RawSqlExecutor.execRawSql(CommandMessageTable.getCreateSql());
        return true;
    }

    /**
     * These column names must match the ones written in createContentValues; getColumnIndex
     * returns -1 for a column the cursor lacks.
     */
    private static CmdMsg createMessageBase(Cursor cur) {
        CmdMsg output = new CmdMsg();
        output.setMessageId(cur.getString(cur.getColumnIndex("msg_id")));
        output.setDirection(cur.getInt(cur.getColumnIndex("msg_direction")));
        output.setType(cur.getInt(cur.getColumnIndex("msg_type")));
        output.setContent(cur.getString(cur.getColumnIndex("msg_content")));
        output.setFrom(cur.getLong(cur.getColumnIndex("msg_from")));
        output.setTo(cur.getLong(cur.getColumnIndex("msg_to")));
        output.setMsgStatus(cur.getInt(cur.getColumnIndex("msg_status")));
        output.setDatetime(cur.getLong(cur.getColumnIndex("msg_datatime")));
        output.setSequence(cur.getLong(cur.getColumnIndex("msg_sequence")));
        output.setLocalSequence(cur.getLong(cur.getColumnIndex("msg_local_sequence")));
        return output;
    }

    /**
     * Builds the insert values from ten entity fields keyed by column name; a null id or null
     * content is stored as null.
     */
    private static ContentValues createContentValues(CmdMsg messageEntity) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("msg_id", messageEntity.getMessageId());
        contentValues.put("msg_direction", messageEntity.getDirection());
        contentValues.put("msg_type", messageEntity.getType());
        contentValues.put("msg_content", messageEntity.getContent());
        contentValues.put("msg_from", messageEntity.getFrom());
        contentValues.put("msg_to", messageEntity.getTo());
        contentValues.put("msg_status", messageEntity.getMsgStatus());
        contentValues.put("msg_datatime", messageEntity.getDateTime());
        contentValues.put("msg_sequence", messageEntity.getSequence());
        contentValues.put("msg_local_sequence", messageEntity.getLocalSequence());
        return contentValues;
    }
}
