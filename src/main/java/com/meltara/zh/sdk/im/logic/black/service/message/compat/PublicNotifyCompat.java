/*
 * Rebuilds a notification message from a database row. Headers 1, 2 and 8 of the parsed
 * msg_multimedia blob give the name, title and description, and each body is parsed as a
 * sub-message whose method decides how it is used.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicNotifyPayload;

import java.util.LinkedHashMap;

/**
 * 公众号通知类消息
 */
public class PublicNotifyCompat extends BaseMsgCompat {

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage msg = super.readRecord(cursor);
        PublicNotifyPayload payload = new PublicNotifyPayload();
        msg.setPayload(payload);
        byte[] msg_multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        if (msg_multimedia != null) {
            final CinMessage multi = CinMessageReader.parse(msg_multimedia);
            payload.setName(multi.getStringHeader((byte) 1, null));
            payload.setTitle(multi.getStringHeader((byte) 2, null));
            payload.setDescription(multi.getStringHeader((byte) 8, null));
            LinkedHashMap<String, String> content = new LinkedHashMap<>();
            // Null bodies, bodies without a value and bodies that fail to parse are skipped.
            // Method 2 adds an entry keyed by the sub-message's header 1, with its body string as
            // the value; method 3 sets the url, so with several method-3 bodies the last one wins.
            // The LinkedHashMap keeps body order, and a repeated key keeps its first position but
            // takes the last value.
            for (CinBody body : multi.getBodys()) {
                if (body == null) {
                    continue;
                }
                if (body.getValue() == null) {
                    continue;
                }
                CinMessage subInfo = CinHelper.parseMsgFromBody(body);
                if (subInfo == null) {
                    continue;
                }
                if (subInfo.isMethod((byte) 2)) {
                    content.put(subInfo.getHeader((byte) 1).getString(), subInfo.getBody().getString());
                } else if (subInfo.isMethod((byte) 3)) {
                    payload.setUrl(subInfo.getBody().getString());
                }
            }
            payload.setContent(content);
        }
        return msg;
    }
}
