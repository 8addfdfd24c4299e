package com.meltara.zh.sdk.im.api.message.constant;

/**
 * 附件类型
 */
public class AttachmentTypeDef {
    /**
     * 文件类型
     */
    public static final byte FILE = 0;

    /**
     * 图片类型
     */
    public static final byte IMAGE = 1;

    /**
     * 语音类型
     */
    public static final byte VOICE = 2;

    /**
     * 动态表情
     */
    public static final byte GIF = 4;

    /**
     * CDN
     */
    public static final byte CDN = 5;

    /**
     * 视频类型
     */
    public static final byte VIDEO = 6;


}
