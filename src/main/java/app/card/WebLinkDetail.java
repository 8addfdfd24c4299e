/*
 * Maps a web link card to and from a request. buildRequest puts title on the outer request as
 * header 0x25 and the card details as headers of one nested method-2 message. It then adds
 * optional nested messages for imageFileId (method 3), url (method 54) and imagePreSignUrl (method
 * 55). parseMessage first passes the outer message to parseHeaders, then decodes each body and
 * routes it by method into the public fields.
 */
package app.card;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class WebLinkDetail extends CustomMessageBase {
	



    /**
     * 标题
     */
    public String content;
    /**
     * 文件大小
     */
    public long imageSize;
    /**
     * Banner图片URL
     */
    public String imagePreSignUrl;
    /**
     * 链接URL
     */
    public String url;
    /**
     * 图片URL
     */
    public String imageFileId;
    /**
     * 网页来源
     */
    public String from;
    /**
     * 作者
     */
    public String author;
    /**
     * 扩展字段
     */
    public String imageGatewayUrl;
    
    
    
    /**
     * Every value set here equals the field's Java default; url and imagePreSignUrl are not touched.
     */
    public WebLinkDetail() {
        content = null;

        imageSize = 0;

        imageFileId = null;

        from = null;

        author = null;

        imageGatewayUrl = null;
    }



    @Override
    public int getMessageType() 
    {
        return 56;
    }



    /**
     * 解析子类字段
     */
    @Override
    protected void parseMessage(MessageInfo info, CinMessage msg) throws CinException {
        parseHeaders(msg);
        CinMessage m ;
        // Bodies that do not decode to a message are skipped. A later body with the same method
        // overwrites url, imagePreSignUrl or the default-branch fields.
        for(CinBody b: msg.getBodys()) {
            m = CinHelper.parseMsgFromBody(b);
            if (m != null) {
                switch (m.getMethod()) {
                    case 54:
                        url = m.getBody().getString();
                        break;

                    case 3:
                        // The image url comes from whichever from is met first, this body or
                        // header 0x1c, and is never overwritten afterwards.
                        if (TextUtils.isEmpty(imageFileId)) {
                            imageFileId = m.getBody().getString();
                        }
                        break;

                    case 55:
                        imagePreSignUrl = m.getBody().getString();
                        break;

                    default:
                        // These header keys match the decimal keys that buildRequest writes: 0x19
                        // is 25, 0x1b is 27, and so on up to 0x1f as 31. Header 24 is not read
                        // back here.
                        content = m.getStringHeader((byte)0x19, null);//HI_LINK_SUMMARY
                        // A missing size header leaves 0L, the same value the constructor sets.
                        imageSize = m.getInt64Header((byte)0x1b, 0L);//HI_LINK_FILE_SIZE
                        if (TextUtils.isEmpty(imageFileId)) {
                            imageFileId = m.getStringHeader((byte)0x1c, null);//HI_PICTURE_ADDRESS
                        }
                        from = m.getStringHeader((byte)0x1d, null);//HI_LINK_SOURCE
                        author = m.getStringHeader((byte)0x1e, null);//HI_LINK_AUTHOR
                        imageGatewayUrl = m.getStringHeader((byte)0x1f, null);//HI_LINK_EXT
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
        // Unlike the card details, title is a header of the outer request, not of the nested
        // message.
        request.addHeader(new CinHeader((byte) 0x25, title));
        CinMessage m = new CinMessage((byte) 2);
        m.addHeader(new CinHeader((byte) 24, 2L));
        m.addHeader(new CinHeader((byte) 25, content));
        m.addHeader(new CinHeader((byte) 27, imageSize));
        // imageFileId is written here as header 28 and, when non-empty, again as a method-3 body,
        // so either path in parseMessage can recover it.
        m.addHeader(new CinHeader((byte) 28, imageFileId));
        m.addHeader(new CinHeader((byte) 29, from));
        m.addHeader(new CinHeader((byte) 30, author));
        m.addHeader(new CinHeader((byte) 31, imageGatewayUrl));
        request.addBody(new CinBody(m.toBytes()));


        // Each optional body is skipped when its value is null or empty, so a reader finds the
        // field absent rather than an empty string.
        if (!TextUtils.isEmpty(imageFileId)) {
            m = new CinMessage((byte) 3);
            m.addBody(new CinBody(imageFileId));
            request.addBody(m.toBytes());
        }

        if (!TextUtils.isEmpty(url)) {
            m = new CinMessage((byte) 54);
            m.addBody(new CinBody(url));
            request.addBody(m.toBytes());
        }

        if (!TextUtils.isEmpty(imagePreSignUrl)) {
            m = new CinMessage((byte) 55);
            m.addBody(new CinBody(imagePreSignUrl));
            request.addBody(m.toBytes());
        }
        return request;
    }

}
