/*
 * Decodes a notification card from an incoming message into public fields. Title, subtitle, an
 * enabled flag and an action id come from the outer headers, and each body is parsed as a nested
 * message whose method picks the field it fills: the url, a key/value extra or fallback text. All
 * decoding happens in one pass of parseMessage, which carries a PUBLIC_NOTIFY check annotation.
 * buildRequest returns null rather than a request.
 */
package app.card;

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

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PublicNotifyDetail extends CustomMessageBase {
    public String title5;
    public String subtitle;
    public boolean enabled;
    public String url;
    public String actionId;
    /**
     * Created only when the first usable key/value body is met, so it stays null if none is
     * present. LinkedHashMap keeps the bodies' order, and a repeated key keeps its last value.
     */
    public HashMap<String, String> extras;
    public String fallbackText;

    @Override
    protected CinRequest buildRequest(MessageInfo messageInfo, CinRequest request) {
        return null;
    }

    @Override
    @CinCheck(type = RuleType.PUBLIC_NOTIFY)
    protected void parseMessage(MessageInfo messageInfo, CinMessage msg) throws CinException {
        title5 = msg.getStringHeader((byte) 1, "");
        subtitle = msg.getStringHeader((byte) 2, "");
        // Only the exact value 1 counts as enabled, so an absent header (read as 0) or any other
        // number gives false.
        enabled = msg.getInt64Header((byte) 7, 0) == 1;
        actionId = msg.getStringHeader((byte) 8, "");
        // Each body holds a nested message: method 3 carries the url, 2 a key/value parameter, others a fallback text
        for (CinBody body : msg.getBodys()) {
            CinMessage param = CinHelper.parseMsgFromBody(body);
            // A null result from parsing a body means that body is skipped.
            if (param != null) {
                switch (param.getMethod()) {
                    case 3:{
                        CinBody url_body = param.getBody();
                        if(url_body != null){
                            // With several method-3 bodies, each overwrites url, so the last one
                            // wins.
                            url = url_body.getString();
                        }
                    }
                     break;
                    case 2:{
                        CinHeader param_key = param.getHeader((byte) 1);
                        if(param_key != null){
                            CinBody param_val = param.getBody();
                            // An extra is stored only when both the key header 1 and the body
                            // exist; otherwise the parameter is dropped silently.
                            if(param_val != null) {
                                if(extras == null){
                                    extras = new LinkedHashMap<>();
                                }
                                extras.put(param_key.getString(), param_val.getString());
                            }
                        }
                    }
                    break;
                    default:{
                         CinBody fall_body = param.getBody();
                         if(fall_body != null){
                             // Any method other than 2 or 3, unknown ones included, lands here and
                             // overwrites fallbackText, so the last such body wins.
                             fallbackText = fall_body.getString();
                         }
                    }
                    break;
                }

            }
        }
    }

    @Override
    public int getMessageType() {
        return 85;
    }
}
