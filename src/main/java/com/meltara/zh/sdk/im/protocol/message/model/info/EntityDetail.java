package com.meltara.zh.sdk.im.protocol.message.model.info;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeaderType;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;

/**
 * The fields common to the details, read from the headers of a message: id (From, 1), name
 * (Name, 23), avatar id (PortraitId, 70), avatar url (URL, 37), info version (SubVersion, 24) and,
 * in offline records only, the read version (Expire, 12).
 */
abstract class EntityDetail implements IEntityDetail {
    static final byte READ_VERSION = CinHeaderType.Expire;

    public long id;
    public String name;
    public String avatarId;
    public String avatarUrl;
    public long version;
    public long readVersion;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getReadVersion() {
        return readVersion;
    }

    /**
     * From a message pushed by the server while online.
     */
    public void parseDetailOnline(CinMessage msg) {
        parseCommon(msg);
    }

    /**
     * From a record of an offline or history fetch.
     */
    public void parseDetailOffline(CinMessage msg) {
        parseCommon(msg);
        readVersion = msg.getInt64Header(READ_VERSION, 0L);
    }

    void parseCommon(CinMessage msg) {
        id = msg.getInt64Header(CinHeaderType.From, 0L);
        name = msg.getStringHeader(CinHeaderType.Name, null);
        avatarId = msg.getStringHeader(CinHeaderType.PortraitId, null);
        avatarUrl = msg.getStringHeader(CinHeaderType.URL, null);
        version = msg.getInt64Header(CinHeaderType.SubVersion, 0L);
    }
}
