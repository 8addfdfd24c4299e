/*
 * Carries a bill reminder as message type 57, with the bill id in header 37 and again inside a
 * method-3 inner message in a later body. parseMessage reads the header first and falls back to
 * that inner message when the header is missing or empty; buildRequest writes both forms.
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
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

/**
 * 消息ID：0x39
 * 消息名称：账单提醒
 */
public class BillNotifyDetail extends CustomMessageBase {
    /**
     * 帐单ID
     */
    public String billId;
    /**
     * 帐单内容
     */
    public String billContent;

    @CinCheck(type = RuleType.BILL_NOTIFY)
    @Override
    protected void parseMessage(MessageInfo info, CinMessage messageAccessor) {
        // Defaults to "" when header 37 is absent, which lets the method-3 fallback below apply.
        this.billId = messageAccessor.getStringHeader((byte) 37, "");
        if (messageAccessor.getBodys() != null) {
            for (int i = 0; i < messageAccessor.getBodys().size(); i++) {
                CinBody body = messageAccessor.getBody(i);
                // The first body is always the content; a null first body gives "".
                if (i == 0) {
                    this.billContent = body == null ? "" : body.getString();
                } else {
                    CinMessage message = CinHelper.parseMsgFromBody(body);
                    // The fallback only fills an empty id, so once a non-empty id is taken, later
                    // method-3 bodies cannot replace it.
                    if (message != null && message.getMethod() == 3 && TextUtils.isEmpty(this.billId)) {
                        this.billId = message.getStringBody("");
                    }
                }
            }
        }
    }

    @Override
    protected CinRequest buildRequest(MessageInfo info, CinRequest request) {
        request.addHeader(new CinHeader((byte) 37, this.billId));
        request.addBody(new CinBody(this.billContent));

        // When there is no id, the request carries just the content body.
        if (!TextUtils.isEmpty(this.billId)) {
            CinMessage m = new CinMessage((byte) 3);
            m.addBody(new CinBody(this.billId));
            request.addBody(m.toBytes());
        }
        return request;
    }

    @Override
    public int getMessageType() {
        return 57;
    }

}
