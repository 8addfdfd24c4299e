package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class UnknownDetail extends CustomMessageBase {
	

    /**
     * 原始消息
     */
    public byte[] data;
    
    
    
    @Override
    public int getMessageType() 
    {
        // There is no byte cast here, so the type is 252.
        return 0xFC;
    }



    /**
     * 解析子类字段
     */
    @Override
    protected void parseMessage(MessageInfo info, CinMessage msg)
            throws CinException {
        // The whole serialized message is kept so it can be sent again unchanged.
        this.data = msg.toBytes();
    }
    
    
    
    

    /**
     * 构建子类字段，生成CinRequest
     *
     * @return 返回组装好的CinRequest
     */
    @Override
    protected CinRequest buildRequest(MessageInfo info, CinRequest request) {
        // The info and request arguments are ignored. data must encode a request, or the cast
        // throws ClassCastException.
        return (CinRequest)CinMessageReader.parse(this.data) ;
    }

}
