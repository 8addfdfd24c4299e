/*
 * Reads an external-type message: from the CinMessage in msg_multimedia it takes the source,
 * handle and type headers plus the first body as the parameter string.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ExternalPayload;

/*外接类型消息*/
public class ExternalCompat extends BaseMsgCompat {

    //来源
    private final static byte MSG_FROM = -0x7f;
    //唯一标识
    private final static byte MSG_HANDLE = -0x7d;
    //消息的Type
    private final static byte MSG_TYPE = -0x7b;

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage record = super.readRecord(cursor);
        ExternalPayload payload = new ExternalPayload();
        record.setPayload(payload);

        byte[] dataBuff = cursor.getBlob(columnIndex("msg_multimedia"));
        if (dataBuff != null) {
            CinMessage msg = CinMessageReader.parse(dataBuff);
            // The header keys are negative byte values. Missing source and type headers give 0,
            // and a missing handle gives null.
            payload.setMsgFrom((int) msg.getInt64Header(MSG_FROM, 0));
            payload.setMsgHandle(msg.getStringHeader(MSG_HANDLE, null));
            payload.setMsgType((int) msg.getInt64Header(MSG_TYPE, 0));
            // The parameter comes from body 0 rather than a header. msg_content is not read for
            // this type.
            payload.setMsgParam(msg.getBody(0).getString());
        }

        return record;
    }
}
