/*
 * Turns a stored text message row into a ZHMessage: the base class reads the common columns, and
 * this class adds a TextPayload holding the row's msg_content string.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.TextPayload;

public class TextMsgCompat extends BaseMsgCompat {

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage msg = super.readRecord(cursor);
        TextPayload payload = new TextPayload();
        payload.setContent(cursor.getString(columnIndex("msg_content")));
        msg.setPayload(payload);
        return msg;
    }
}
