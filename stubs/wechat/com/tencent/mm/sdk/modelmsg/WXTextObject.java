// Stand-in for com.tencent.mm.sdk.modelmsg.WXTextObject (old WeChat SDK): text content.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
