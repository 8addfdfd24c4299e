/*
 * Rebuilds a signal message from a database row by putting the row's msg_content string into a
 * SignalPayload on the message that the base readRecord builds; no blob is read.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.SignalPayload;

/**信令消息升级
 * 此处获取信令消息的content
 */
public class SignalCompat extends BaseMsgCompat {

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage msg = super.readRecord(cursor);
        SignalPayload payload = new SignalPayload();
        msg.setPayload(payload);
        payload.setContent(cursor.getString(columnIndex("msg_content")));
        return msg;
    }
}
