// Stand-in for com.tencent.mm.sdk.modelmsg.WXEmojiObject (old WeChat SDK): an emoji (GIF) file.
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;

    public void setEmojiPath(String path) {
        this.emojiPath = path;
    }
}
