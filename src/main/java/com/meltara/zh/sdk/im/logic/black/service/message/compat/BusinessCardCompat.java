/*
 * Reads a business-card message. msg_content becomes the payload's extra content, and the
 * msg_multimedia blob is parsed as a CinMessage whose headers 1 to 6 fill the card type, name,
 * remark, display user id, target chat id and description.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.BusinessCardPayload;

/*名片信息，多媒体数据是cinData*/
public class BusinessCardCompat extends BaseMsgCompat {

    /*header代码*/
    private static final byte BUSINESS_CARD_CARDTYPE = 1;//名片类型
    private static final byte BUSINESS_CARD_CARDNAME = 2;//名片名称
    private static final byte BUSINESS_CARD_REMARK = 3;//备注
    private static final byte BUSINESS_CARD_IDENTIFYIMG = 4;//身份标识
    private static final byte BUSINESS_CARD_CHATID = 5;//chatid
    private static final byte BUSINESS_CARD_DESCRIPTION = 6;//描述

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage record = super.readRecord(cursor);
        BusinessCardPayload payload = new BusinessCardPayload();
        record.setPayload(payload);
        payload.setExtraContent(cursor.getString(columnIndex("msg_content")));

        // With no blob, only the extra content is set and the card fields keep the payload's
        // initial values.
        byte[] dataBytes = cursor.getBlob(columnIndex("msg_multimedia"));
        if (dataBytes != null) {
            CinMessage msg = CinMessageReader.parse(dataBytes);
            // Missing headers fall back to 0 for numeric fields and an empty string for text. The
            // 64-bit card type is cast down to int.
            payload.setCardType((int) msg.getInt64Header(BUSINESS_CARD_CARDTYPE, 0));
            payload.setCardName(msg.getStringHeader(BUSINESS_CARD_CARDNAME, ""));
            payload.setRemark(msg.getStringHeader(BUSINESS_CARD_REMARK, ""));
            payload.setDisplayUserId(msg.getInt64Header(BUSINESS_CARD_IDENTIFYIMG, 0));
            payload.setTargetChatId(msg.getInt64Header(BUSINESS_CARD_CHATID, 0));
            payload.setDescription(msg.getStringHeader(BUSINESS_CARD_DESCRIPTION, ""));
        }

        return record;
    }

}
