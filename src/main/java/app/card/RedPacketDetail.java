/*
 * Decodes a red-packet message. parseHeaders first runs on the outer message, then the first body
 * is unwrapped into a nested message whose headers and body fill the public fields. buildRequest
 * hands back the given request unchanged.
 */
package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class RedPacketDetail extends CustomMessageBase {
    public long packetId;
    public String senderName;
    public String greeting;
    public int count;
    public String message;

    @Override
    @CinCheck(type = RuleType.RED_PACKET)
    protected void parseMessage(MessageInfo messageInfo, CinMessage cinMsg) throws CinException {
        parseHeaders(cinMsg);
        // The details are carried in a message nested in the first body
        CinMessage detail = CinHelper.parseMsgFromBody(cinMsg.getBody(0));
        // detail is used without a null check, so the first body must hold a parseable nested
        // message.
        packetId = detail.getInt64Header((byte) 10, 0);
        // Sender name and greeting default to null when absent, while message defaults to an empty
        // string.
        senderName = detail.getStringHeader((byte) 18, null);
        greeting = detail.getStringHeader((byte) 23, null);
        // The 64-bit header is cast to int, so values outside the int range wrap.
        count = (int) detail.getInt64Header((byte) -123, 0);
        message = detail.getStringBody(0, "");
    }

    @Override
    protected CinRequest buildRequest(MessageInfo messageInfo, CinRequest request) {
        return request;
    }

    @Override
    public int getMessageType() {
        return 11;
    }
}
