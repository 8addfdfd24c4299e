/*
 * Maps a voice message to and from nested messages carried in the outer message's bodies.
 * buildRequest writes one method-2 message whose headers 1 to 5 hold the file id, duration, flag,
 * format and size, then optional method-54 and method-55 messages for the two URLs. parseMessage
 * walks every body, decodes each one as a message and routes it by method back into the same
 * public fields. The header numbers and method codes must stay aligned between the two methods for
 * a round trip to hold.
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

public class VoiceDetail extends CustomMessageBase {
	

    /**
     * 语音格式
     */
    public int rate;
    /**
     * 语音时长
     */
    public long totalTime;
    /**
     * 语音大小
     */
    public long size;

    /**
     * 语音字段标志
     */
    public int flag;
    /**
     * 语音地址
     */
    public String preSignUrl;
    /**
     * 文件名
     */
    public String fileId;
    /**
     * 扩展字段
     */
    public String gatewayUrl;
    
    
    
    @Override
    public int getMessageType() 
    {
        return 1;
    }



    /**
     * 解析子类字段
     */
    @Override
    @CinCheck(type = RuleType.VOICE)
    protected void parseMessage(MessageInfo info, CinMessage msg)
            throws CinException {
        CinMessage m;
        for(CinBody body : msg.getBodys()){
            // A body that does not decode to a message yields null and is skipped. When several
            // bodies share a method, the later one wins.
            m = CinHelper.parseMsgFromBody(body);
            if(m != null){
                // The order of cases does not matter in a switch. default catches every method
                // except 54 and 55, including the method-2 detail message built below.
                switch (m.getMethod()){
                    // 语音详情，字段在消息头中
                    default:
                        // Header types other than 1 to 5 are ignored, so extra headers do not stop
                        // parsing.
                        for(CinHeader h : m.getHeaders()){
                            switch (h.getType()){
                                case 2:
                                    this.totalTime = (int)h.getInt64();
                                    break;
                                case 4:
                                    this.rate = (int)h.getInt64();
                                    break;
                                case 5:
                                    this.size = (int)h.getInt64();
                                    break;
                                case 3:
                                    this.flag = (int)h.getInt64();
                                    break;
                                case 1:
                                    this.fileId = h.getString();
                                    break;
                            }
                        }
                        break;
                    case 55:
                        this.preSignUrl =m.getBody().getString();
                        break;
                    case 54:
                        this.gatewayUrl = m.getBody().getString();
                        break;
                }
            }
        }
    }
    
    
    
    

    /**
     * 构建子类字段，生成CinRequest
     *
     * @return 返回组装好的CinRequest
     */
    @Override
    protected CinRequest buildRequest(MessageInfo info, CinRequest request) {
        // Method 2 is the detail message that parseMessage reads through its default branch.
        CinMessage m = new CinMessage((byte) 2);
        m.addHeader(new CinHeader((byte) 1, this.fileId));
        m.addHeader(new CinHeader((byte) 2, this.totalTime));
        m.addHeader(new CinHeader((byte) 3, 1L));
        m.addHeader(new CinHeader((byte) 4, this.rate));
        m.addHeader(new CinHeader((byte) 5, this.size));
        request.addBody(new CinBody(m.toBytes()));
        // The URL messages are added only when their values are non-empty, so a parsed instance
        // leaves the matching field null when none was sent.
        if(!TextUtils.isEmpty(this.gatewayUrl)){
            m = new CinMessage((byte) 54);
            m.addBody(new CinBody(this.gatewayUrl));
            request.addBody(m.toBytes());
        }
        if(!TextUtils.isEmpty(this.preSignUrl)){
            m = new CinMessage((byte) 55);
            m.addBody(new CinBody(this.preSignUrl));
            request.addBody(m.toBytes());
        }
        return request;
    }

}
