/*
 * Decodes a payment card. After parseHeaders, the first body is parsed as a nested message: payer
 * account, payee account and payee name come from its headers 18, 23 and 24, and amount comes from
 * its first body string, each defaulting to an empty string. buildRequest returns null, so no
 * request is produced for this type.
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

public class PaymentDetail extends CustomMessageBase {

    public String payerAccount;
    public String payeeAccount;
    public String payeeName;
    public String amount;

    @Override
    @CinCheck(type = RuleType.PAYMENT)
    protected void parseMessage(MessageInfo into, CinMessage body) throws CinException {
        parseHeaders(body);
        CinMessage header = CinHelper.parseMsgFromBody(body.getBody(0));
        payerAccount = header.getStringHeader((byte) 18, "");
        payeeAccount = header.getStringHeader((byte) 23, "");
        payeeName = header.getStringHeader((byte) 24, "");
        // Amount is kept as the raw body string rather than converted to a number.
        amount = header.getStringBody(0, "");
    }

    @Override
    public int getMessageType() {
        return 17;
    }

    @Override
    protected CinRequest buildRequest(MessageInfo message, CinRequest request) {
        return null;
    }
}
