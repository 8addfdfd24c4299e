/*
 * Decodes an order card from a message whose first body holds a nested message. That nested
 * message supplies the order id from header 1, and the source and remark from header 3 and its
 * body text. A later body whose method is 3 can supply the order id if it is still empty. Building
 * hands back the given request untouched.
 */
package app.card;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class OrderDetail extends CustomMessageBase {

    public String orderId;
    public String orderSource;
    public String orderRemark;

    @Override
    @CinCheck(type = RuleType.ORDER)
    protected void parseMessage(MessageInfo into, CinMessage body) throws CinException {
        // When the first body cannot be parsed, parsing stops and all fields keep their previous
        // values.
        CinMessage header = CinHelper.parseMsgFromBody(body.getBody(0));
        if (header == null) {
            return;
        }
        // The order id is filled only while it is empty, here and again for method-3 bodies below,
        // so the first non-empty value wins.
        if (TextUtils.isEmpty(orderId)) {
            orderId = header.getStringHeader((byte) 1, null);
        }

        if(body.getBodys()==null){
            return;
        }
        for (int i = 0, size = body.getBodys().size(); i < size; i++) {
            CinMessage cmb = CinHelper.parseMsgFromBody(body.getBody(i));
            if (cmb == null)
                continue;

            // Index 0 is parsed a second time here; source and remark default to an empty string
            // when absent.
            if (i == 0) {
                String sourceText = cmb.getStringHeader((byte) 3, "");
                orderSource = sourceText;
                orderRemark = cmb.getStringBody("");
            } else {
                // a key-value card body carries the order id
                if (cmb.getMethod() == 3) {
                    if (TextUtils.isEmpty(orderId))
                        orderId = cmb.getStringBody("");
                }
            }
        }
    }

    @Override
    public int getMessageType() {
        return 33;
    }


    @Override
    protected CinRequest buildRequest(MessageInfo msg, CinRequest request) {
        // Returns the passed request without adding any headers or bodies.
        return request;
    }
}
