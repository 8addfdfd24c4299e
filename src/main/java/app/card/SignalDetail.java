/*
 * Carries a command signal in both directions. buildRequest writes the text body, two flag
 * headers, the action and a fixed url header, and parseMessage reads the same fields back. The
 * header ids are the same numbers, written in hex on one side and in decimal on the other: 0x23 is
 * 35, 0x2b is 43 and 0x35 is 53.
 */
package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class SignalDetail extends CustomMessageBase {
    public String body;
    public boolean enabled;
    public boolean muted;
    public String action;

    @Override
    protected CinRequest buildRequest(MessageInfo messageInfo, CinRequest request) {
        request.addBody(new CinBody(body));
        // Flags are written as 1 or 0, which matches the == 1 test used when parsing.
        request.addHeader(new CinHeader((byte)0x23, enabled ? 1L : 0L));
        request.addHeader(new CinHeader((byte)0x2b, muted ? 1L : 0L));
        request.addHeader(new CinHeader((byte)0x35, action));
        // Header 0x25 is written on every request but is not read back by parseMessage.
        request.addHeader(new CinHeader((byte) 0x25, "http://messaging.example/realtime/commandmessage"));
        return request;
    }

    @Override
    @CinCheck(type = RuleType.SIGNAL)
    protected void parseMessage(MessageInfo messageInfo, CinMessage cinMsg) throws CinException {
        // Unlike the headers, the body has no default value to fall back on.
        body = cinMsg.getBody(0).getString();
        enabled = (cinMsg.getInt64Header((byte)35, 0) == 1);
        muted = (cinMsg.getInt64Header((byte)43, 0) == 1);
        // A missing action header reads back as an empty string.
        action = cinMsg.getStringHeader((byte)53, "");
    }

    @Override
    public int getMessageType() {
        return 68;
    }

}
