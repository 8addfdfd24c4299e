/*
 * Reads a custom message from the CinMessage in msg_multimedia. Headers give the sub type, the
 * notification switch and the web height; the row gives the text and display style. Each body of
 * the message is parsed again as a sub-message whose method picks which text field it fills.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CustomPayload;

public class CustomCompat extends BaseMsgCompat {

    private static final byte HEADER_NOTIFICATION = 1;
    private static final byte HEADER_SUMMARY = 2;
    private static final byte HEADER_EXTROINFO = 3;
    private static final byte HEADER_ADDITION = 5;
    private static final byte HEADER_WEB_HEIGHT = 0x51;

    public CustomCompat() {
    }

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage record = super.readRecord(cursor);
        CustomPayload payload = new CustomPayload();
        record.setPayload(payload);

        byte[] dataBuff = cursor.getBlob(columnIndex("msg_multimedia"));
        if (dataBuff != null) {
            CinMessage msg = CinMessageReader.parse(dataBuff);
            // Header 36 gives the sub type, 0 if absent. Header 35 defaults to 1, so a missing
            // header means show the notification, and only an exact 1 counts as true.
            payload.setSubType((int) msg.getInt64Header((byte) 36, 0L));
            payload.setShowNotification(msg.getInt64Header((byte) 35, 1L) == 1);
            payload.setWebHeight(msg.getInt64Header(HEADER_WEB_HEIGHT, 0L));

            // Content and display style are read only when the blob exists, so a row without a
            // blob yields a payload with none of these fields set.
            payload.setContent(cursor.getString(columnIndex("msg_content")));

            int cStyle;
            // If reading the display-style column throws, the style falls back to 99.
            try {
                cStyle = cursor.getInt(columnIndex("msg_dispaly_style"));
            } catch (Exception e) {
                cStyle = 99;
            }
            payload.setDisplayType(cStyle);

            // A null body, or a body with a null value, is logged with a parse error code and
            // skipped, and the loop goes on with the next body.
            for (CinBody body : msg.getBodys()) {
                if (body == null || body.getValue() == null) {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                            .content("解析自定义消息时消息体为空或者消息体值为空"));
                    continue;
                }

                CinMessage subMsg = CinHelper.parseMsgFromBody(body);
                if (subMsg != null) {
                    // The sub-message's method picks the field filled with its body string.
                    // Unmatched methods and unparsable bodies are ignored, and a later body with
                    // the same method replaces the earlier value.
                    switch (subMsg.getMethod()) {
                        case HEADER_NOTIFICATION:
                            payload.setNotification(subMsg.getBody().getString());
                            break;
                        case HEADER_SUMMARY:
                            payload.setSummary(subMsg.getBody().getString());
                            break;
                        case HEADER_EXTROINFO:
                            payload.setExtraInfo(subMsg.getBody().getString());
                            break;
                        case HEADER_ADDITION:
                            payload.setAddition(subMsg.getBody().getString());
                            break;
                    }
                }
            }
        }


        return record;
    }
}
