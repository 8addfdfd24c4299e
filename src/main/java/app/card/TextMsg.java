/*
 * Carries message type 69 as plain text: buildRequest adds the text as one body and parseMessage
 * reads body 0 back into text, with no CinCheck rule applied. The other fields are neither written
 * nor read by these two methods.
 */
package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class TextMsg extends CustomMessageBase {


    public String text;
    public boolean recalled;
    public boolean pinned;

    public String title2;
    public String subtitle;
    public String link;
    public boolean read;
    public long createdAt;
    public long updatedAt;
    public long expireAt;

    public TextMsg() {
    }

    @Override
    public int getMessageType() {
        return 69;
    }

    @Override
    protected void parseMessage(MessageInfo mi, CinMessage msg) throws CinException {
        // Reads only the first body; any further bodies are ignored.
        text = msg.getBody(0).getString();
    }

    @Override
    protected CinRequest buildRequest(MessageInfo mi, CinRequest request) {
        // Text is the only thing sent, as the single body, matching what parseMessage reads
        // back.
        request.addBody(new CinBody(text));
        return request;
    }

}
