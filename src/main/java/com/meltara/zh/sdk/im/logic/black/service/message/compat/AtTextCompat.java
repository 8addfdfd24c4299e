/*
 * Turns a stored @-mention text row into a message: the parent reads the base fields, then the
 * text and the comma-separated ids of mentioned users go into an AtTextPayload.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.AtTextPayload;

public class AtTextCompat extends BaseMsgCompat {
    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage message = super.readRecord(cursor);

        AtTextPayload payload = new AtTextPayload();
        message.setPayload(payload);
        //消息内容
        String content = cursor.getString(columnIndex("msg_content"));
        payload.setContent(content);
        // A null column skips mention parsing. Each token is parsed as a decimal number, and a
        // token that fails to parse, such as an empty one, has its stack trace printed and is
        // skipped.
        String atIds = cursor.getString(columnIndex("message_atuserids"));
        if (atIds != null) {
            String[] strings = atIds.split(",");
            for (String str : strings) {
                try {
                    long atId = Long.parseLong(str,10);
                    // id 为 0 表示@所有人
                    if (atId == 0) {
                        // Id 0 means everyone and ends the loop, so any ids after it are dropped:
                        // "12,0,34" adds 12, sets the all flag and never adds 34.
                        payload.setAtUserAll(true);
                        break;
                    } else {
                        payload.addAtUserId(atId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return message;
    }
}
