package com.meltara.zh.sdk.im.api.message.constant;

/**
 * 快速消息类型定义
 */
public class QuickMsgTypeDef {

    /**
     * 有人@我的消息
     */
    public final static int AT_ME = 1;

    /**
     * 有新文件的消息
     */
    public final static int FILE = 2;


}
