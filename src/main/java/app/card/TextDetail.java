/*
 * Carries a plain text message. parseMessage takes the first body of the incoming message as
 * content, and buildRequest appends content as a single body, so a built request reads back
 * through parseMessage unchanged.
 */
package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class TextDetail extends CustomMessageBase {
	

    /**
     * 文本内容
     */
    public String content;
    
    
    
    @Override
    public int getMessageType() 
    {
        // Narrowing through byte leaves 0x7F as 127, because 0x7F is the largest positive byte
        // value.
        return (int)(byte)0x7F;
    }



    /**
     * 解析子类字段
     */
    @Override
    @CinCheck(type = RuleType.TEXT)
    protected void parseMessage(MessageInfo info, CinMessage msg)
            throws CinException {
        // Only body 0 is read, and any further bodies are ignored.
        this.content = msg.getBody(0).getString();
    }
    
    
    
    

    /**
     * 构建子类字段，生成CinRequest
     *
     * @return 返回组装好的CinRequest
     */
    @Override
    protected CinRequest buildRequest(MessageInfo info, CinRequest request) {
        request.addBody(new CinBody(content));
        return request;
    }

}
