/*
 * Turns a message row of a type with no dedicated reader into a ZHMessage whose payload carries
 * the raw msg_multimedia bytes unparsed.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.UnknownPayload;

public class UnknownCompat extends BaseMsgCompat {

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage msg = super.readRecord(cursor);
        UnknownPayload unknownPayload = new UnknownPayload();
        // The blob is kept as is, so a null column gives a payload whose data is null.
        unknownPayload.data = cursor.getBlob(columnIndex("msg_multimedia"));
        msg.setPayload(unknownPayload);
        return msg;
    }
}
