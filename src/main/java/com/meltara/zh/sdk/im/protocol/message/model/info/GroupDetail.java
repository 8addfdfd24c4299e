package com.meltara.zh.sdk.im.protocol.message.model.info;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeaderType;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;

/**
 * The group a group message came from. Besides the common fields: owner id (MobileNo, 11), group
 * type (Language, 26), alias (Email, 25) and member count (PushToken, 16).
 */
public class GroupDetail extends EntityDetail {
    public long ownerId;
    public int type;
    public String alias;
    public int memCount;

    @Override
    void parseCommon(CinMessage msg) {
        super.parseCommon(msg);
        ownerId = msg.getInt64Header(CinHeaderType.MobileNo, 0L);
        type = (int) msg.getInt64Header(CinHeaderType.Language, 0L);
        alias = msg.getStringHeader(CinHeaderType.Email, null);
        memCount = (int) msg.getInt64Header(CinHeaderType.PushToken, 0L);
    }
}
