/*
 * Reads a billing message: after the base fields, msg_content holds JSON that is stored as raw
 * text and also parsed into a BillNotifyContent on a BillPayload.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.model.BillNotifyContent;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.BillPayload;

/*消息记账*/
public class BillCompat extends BaseMsgCompat {

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage record = super.readRecord(cursor);
        BillPayload payload = new BillPayload();
        record.setPayload(payload);

        //本地消息内容
        String content = cursor.getString(columnIndex("msg_content"));
        payload.setBillJson(content);

        // The raw JSON is stored before parsing, so the payload keeps the text alongside the
        // parsed object.
        BillNotifyContent billNotifyContent = GSON.fromJson(content, BillNotifyContent.class);
        payload.setBillContent(billNotifyContent);
        return record;
    }
}
