/*
 * Decodes message type 10, whose first body holds a nested message: headers 1 to 6 fill the id,
 * title, description, two timestamps and url, and the nested message's own first body fills
 * cardJson. Parsing runs through the base class under the BUSINESS_CARD check rule.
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

public class BusinessCardMsg extends CustomMessageBase {

    public int cardId;
    public String cardTitle;
    public String cardDesc;
    public long createTime;
    public long updateTime;
    public String cardUrl;
    public String cardJson;
    @Override
    public int getMessageType() {
        return 10;
    }

    @Override
    @CinCheck(type = RuleType.BUSINESS_CARD)
    protected void parseMessage(MessageInfo mi, CinMessage msg) throws CinException {
        // the card details are carried as a nested message in the first body
        CinMessage cinMessage = CinHelper.parseMsgFromBody(msg.getBody(0));
        // Header 1 is read as a 64-bit value and narrowed to int, so only its low 32 bits are
        // kept; a missing number header gives 0 and a missing string header gives an empty string.
        cardId = (int) cinMessage.getInt64Header((byte) 1, 0L);
        cardTitle = cinMessage.getStringHeader((byte) 2, "");
        cardDesc = cinMessage.getStringHeader((byte) 3, "");
        createTime = cinMessage.getInt64Header((byte) 4, 0L);
        updateTime = cinMessage.getInt64Header((byte) 5, 0L);
        cardUrl = cinMessage.getStringHeader((byte) 6, "");
        cardJson = cinMessage.getBody(0).getString();
    }

    @Override
    protected CinRequest buildRequest(MessageInfo mi, CinRequest request) {
        return request;
    }
}
