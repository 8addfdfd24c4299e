// Stand-in for com.tencent.mm.sdk.modelmsg.WXImageObject (old WeChat SDK): an image file.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
