/*
 * Encodes and decodes message type 6, a card whose fields travel as headers of a nested message
 * stored in the request's single body. Headers 1 to 6 hold id, subtitle, name, owner, tag and url.
 * When a url is present it is also written a second time as an inner message with method 3, and
 * parsing falls back to that copy if header 6 is empty. buildBody produces the same nested body
 * without a request, so its layout must stay in step with buildRequest.
 */
package app.card;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class CardMsg extends CustomMessageBase {

    public long cardId;
    public String cardName;
    public String cardSubtitle;
    public String cardOwner;
    public String cardTag;
    public String cardUrl;


    @Override
    public int getMessageType() {
        return 6;
    }

    @Override
    @CinCheck(type = RuleType.CARD)
    protected void parseMessage(MessageInfo mi, CinMessage msg) throws CinException {
        CinMessage msgFromBody = CinHelper.parseMsgFromBody(msg.getBody(0));
        // Header 3 is the name and header 2 the subtitle, the same mapping buildRequest writes;
        // absent string headers leave these fields null.
        cardName = msgFromBody.getStringHeader((byte) 3, null);
        cardSubtitle = msgFromBody.getStringHeader((byte) 2, null);
        cardId = msgFromBody.getInt64Header((byte) 1, 0L);
        cardOwner = msgFromBody.getStringHeader((byte) 4, null);
        cardTag = msgFromBody.getStringHeader((byte) 5, null);
        // The header url is taken only while cardUrl is empty, so a url already set before parsing
        // is kept over header 6.
        if (TextUtils.isEmpty(cardUrl)) {
            cardUrl = msgFromBody.getStringHeader((byte) 6, null);
        }
        // fall back to the url carried in a nested body with method 3
        if (msgFromBody.getBody() != null) {
            for (CinBody body : msgFromBody.getBodys()) {
                CinMessage cinMessage = CinHelper.parseMsgFromBody(body);
                if (cinMessage != null) {
                    // Only method 3 inner messages are read, and once one yields a non-empty url,
                    // later matches see cardUrl set and are ignored.
                    if (cinMessage.getMethod() == 3) {
                        if (TextUtils.isEmpty(cardUrl)) {
                            cardUrl = cinMessage.getStringBody("");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected CinRequest buildRequest(MessageInfo mi, CinRequest request) {
        CinMessage message = new CinMessage((byte) 2);
        message.addHeader(new CinHeader((byte) 1, cardId));
        message.addHeader(new CinHeader((byte) 2, cardSubtitle));
        message.addHeader(new CinHeader((byte) 3, cardName));
        message.addHeader(new CinHeader((byte) 4, cardOwner));
        message.addHeader(new CinHeader((byte) 5, cardTag));
        // Without a url neither header 6 nor the method 3 inner body is written, so parsing that
        // message leaves cardUrl null.
        if (!TextUtils.isEmpty(cardUrl)) {
            message.addHeader(new CinHeader((byte) 6, cardUrl));
            CinMessage message2 = new CinMessage((byte) 3);
            message2.addBody(new CinBody(cardUrl));
            message.addBody(message2.toBytes());
        }
        request.addBody(new CinBody(message.toBytes()));
        return request;
    }

    /**
     * Builds the same nested card body as buildRequest from explicit arguments, for callers that
     * need the body without a CardMsg instance.
     */
    public static CinBody buildBody(long cardId, String cardName, String cardSubTitle, String cardOwner, String cardTag, String cardUrl) {
        CinMessage message = new CinMessage((byte) 2);
        message.addHeader(new CinHeader((byte) 1, cardId));
        message.addHeader(new CinHeader((byte) 2, cardSubTitle));
        message.addHeader(new CinHeader((byte) 3, cardName));
        message.addHeader(new CinHeader((byte) 4, cardOwner));
        message.addHeader(new CinHeader((byte) 5, cardTag));
        if (!TextUtils.isEmpty(cardUrl)) {
            message.addHeader(new CinHeader((byte) 6, cardUrl));
            CinMessage message2 = new CinMessage((byte) 3);
            message2.addBody(new CinBody(cardUrl));
            message.addBody(message2.toBytes());
        }
        return new CinBody(message.toBytes());
    }
}
