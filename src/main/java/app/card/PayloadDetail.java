/*
 * Reads a version number and a string content from an incoming message and exposes only the
 * content through getContent, reporting message type 996. buildRequest returns null rather than a
 * request.
 */
package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class PayloadDetail extends CustomMessageBase {

    private String content;
    private long version;

    @Override
    protected void parseMessage(MessageInfo messageInfo, CinMessage cinMsg) throws CinException {
        // Version falls back to 0 when header 36 is absent; no getter here reads it back.
        version = cinMsg.getInt64Header((byte)36, 0);
        content = cinMsg.getString((byte)18);
    }

    @Override
    protected CinRequest buildRequest(MessageInfo messageInfo, CinRequest request) {
        return null;
    }

    @Override
    public int getMessageType() {
        return 996;
    }

    public String getContent() {
        return content;
    }

}
