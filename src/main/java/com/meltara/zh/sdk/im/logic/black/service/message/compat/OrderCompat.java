package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.OrderPayload;

/**
 * 订单消息升级
 */
public class OrderCompat extends BaseMsgCompat {

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage msg = super.readRecord(cursor);
        OrderPayload payload = new OrderPayload();
        msg.setPayload(payload);
        // The HTML content comes from the msg_content column, not from the blob.
        payload.setHtmlContent(cursor.getString(columnIndex("msg_content")));
        byte[] msg_multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        if (msg_multimedia != null && CinMessageReader.parse(msg_multimedia).getBody() != null) {
            // The url is the body string of the parsed blob. A null blob or a missing body leaves the url unset.
            payload.setUrl(CinMessageReader.parse(msg_multimedia).getBody().getString());
        }
        return msg;
    }
}
