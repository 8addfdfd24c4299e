/*
 * Reads a contact-card message from the CinMessage in msg_multimedia. The id in header 1 decides
 * the payload: an id that ZHUtils.isUserId accepts gives a user card with mobile, department, name
 * and URI, and any other id gives a public-account card with only id and name.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.UserCardPayload;

public class CardCompat extends BaseMsgCompat {

    private final static byte USER_ID = 0x01;
    private final static byte MOBILE_NUM = 0x02;
    private final static byte NAME = 0x03;
    private final static byte DEPARTMENT = 0x08;

    private final static byte URI = 0x10;
    //头像ID
    private final static byte HEADID = 0x09;


    @Override
    public ZHMessage readRecord(Cursor cursor) {
        // The blob is read before anything else. When it is null the method returns null without
        // reading the base fields, so callers get no message at all for such a row.
        byte[] dataBytes = cursor.getBlob(columnIndex("msg_multimedia"));
        ZHMessage record = null;
        if (dataBytes != null) {
            CinMessage msg = CinMessageReader.parse(dataBytes);
            record = super.readRecord(cursor);
            long id = msg.getInt64Header(USER_ID, 0);//用户id
            // Missing string headers give null here rather than an empty string, unlike the
            // business-card reader.
            if (ZHUtils.isUserId(id)) {
                UserCardPayload payload = new UserCardPayload();
                payload.setUserId(id);//用户id
                String mobile = msg.getStringHeader(MOBILE_NUM, null);
                payload.setMobile(mobile);
                payload.setDepartment(msg.getStringHeader(DEPARTMENT, null));
                payload.setUserName(msg.getStringHeader(NAME, null));
                String url = msg.getStringHeader(URI, null);
                payload.setUrl(url);
                record.setPayload(payload);
            } else {
                // Public-account cards take only the id and the NAME header; mobile, department
                // and URI are not read.
                PublicCardPayload payload = new PublicCardPayload();
                payload.setPublicId(id);//公众号id
                String name = msg.getStringHeader(NAME, null);
                payload.setPublicName(name);
                record.setPayload(payload);
            }

        }

        return record;
    }

}
