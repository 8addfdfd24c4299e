/*
 * Reads an inner-notification row: base fields from the parent plus msg_content as the
 * notification text on an InnerNotifyPayload.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.InnerNotifyPayload;

/**
 * 内部通知类型
 */
public class GroupNotifyCompat extends BaseMsgCompat {


    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage record = super.readRecord(cursor);
        InnerNotifyPayload payload = new InnerNotifyPayload();
        String notifyContent = cursor.getString(columnIndex("msg_content"));
        payload.setContent(notifyContent);
        record.setPayload(payload);
        return record;
    }
}
