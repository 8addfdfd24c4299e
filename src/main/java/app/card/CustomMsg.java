/*
 * Encodes and decodes message type 9, a custom message whose flags and text type ride as request
 * headers and whose strings each sit in their own body as a small inner message, keyed by that
 * message's method. parseMessage maps methods 1 to 6 onto remark, title3, description, content,
 * extra and title, then validates content according to textType. buildRequest writes headers 35,
 * 36 and 25 and one body per non-empty string, so an empty string is not sent and stays null after
 * parsing.
 */
package app.card;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.CheckUtil;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class CustomMsg extends CustomMessageBase {

    /**
     * Selects how content is validated on receipt: 1 or 2 means text, 13 means no check, anything
     * else JSON; it defaults to 1 when header 36 is absent.
     */
    public int textType;
    public String title3;

    public String description;
    public String content;
    public int flags;
    public String extra;

    @Override
    @CinCheck(type = RuleType.CUSTOM)
    protected void parseMessage(MessageInfo mi, CinMessage msg) throws CinException {
        // With no headers, textType is 1 and ok is true, so a bare message is checked as text with
        // ok set; when header 35 is present, any value other than 1 makes ok false.
        textType = (int) msg.getInt64Header((byte) 36, 1L);
        ok = msg.getInt64Header((byte) 35, 1L) == 1L;
        flags = (int)msg.getInt64Header((byte) 25, 0L);
        if (msg.getBodys() != null) {
        // Bodies are dispatched by inner method, not by position, so the order buildRequest writes
        // them in (methods 1, 2, 3, 5, 4) does not affect parsing; a body that parses to null is
        // skipped.
        for (CinBody body : msg.getBodys()) {
            CinMessage message = CinHelper.parseMsgFromBody(body);
            if (message != null) {
                switch (message.getMethod()) {
                    case 1:
                        this.remark = parseBody(message);
                        break;
                    case 2:
                        this.title3 = parseBody(message);
                        break;
                    case 3:
                        this.description = parseBody(message);
                        break;
                    case 4:
                        this.content = parseBody(message);
                        break;
                    case 5:
                        this.extra = parseBody(message);
                        break;
                    case 6:
                        // Method 6 reads the body directly rather than through parseBody.
                        // buildRequest never writes method 6.
                        this.title = message.getBody().getString();
                        break;
                    default:
                        break;
                }
            }
        }
        }
        // type 13 skips validation; types 1 and 2 carry text, the others JSON
        if (textType != 13) {
            if (this.textType == 2 || this.textType == 1) {
                CheckUtil.checkCustomText(this.content);
            } else {
                CheckUtil.checkCustomJson(this.content);
            }
        }
    }

    @Override
    public int getMessageType() {
        return 9;
    }

    @Override
    protected CinRequest buildRequest(MessageInfo mi, CinRequest request) {
        // ok is written as 1 or 0 so the equality test against 1 in parseMessage restores it
        // exactly.
        request.addHeader(new CinHeader((byte) 35, this.ok ? 1L : 0L));
        request.addHeader(new CinHeader((byte) 36, this.textType));
        request.addHeader(new CinHeader((byte) 25, this.flags));
        if (!TextUtils.isEmpty(this.remark)) {
            CinMessage message = new CinMessage((byte) 1);
            message.addBody(new CinBody(this.remark));
            request.addBody(new CinBody(message.toBytes()));
        }
        if (!TextUtils.isEmpty(this.title3)) {
            CinMessage message2 = new CinMessage((byte) 2);
            message2.addBody(new CinBody(this.title3));
            request.addBody(new CinBody(message2.toBytes()));
        }
        if (!TextUtils.isEmpty(this.description)) {
            CinMessage message3 = new CinMessage((byte) 3);
            message3.addBody(new CinBody(this.description));
            request.addBody(new CinBody(message3.toBytes()));
        }
        if (!TextUtils.isEmpty(this.extra)) {
            CinMessage message4 = new CinMessage((byte) 5);
            message4.addBody(new CinBody(this.extra));
            request.addBody(new CinBody(message4.toBytes()));
        }
        if (!TextUtils.isEmpty(this.content)) {
            CinMessage message4 = new CinMessage((byte) 4);
            message4.addBody(new CinBody(this.content));
            request.addBody(new CinBody(message4.toBytes()));
        }
        return request;
    }
}
