/*
 * Bit flags for choosing which message kinds to include. They combine with bitwise OR, so TEXT |
 * IMAGE gives 1 | 4 = 5.
 */
package com.jm.toolkit.manager.message.entity;

/**
 * 消息的过滤方式（按位组合）
 */
public class MessageFliter {
    public static int MESSAGE_FILTER_NONE = 0;

    public static int MESSAGE_FILTER_TEXT = 1;

    public static int MESSAGE_FILTER_EMOTICON = 2;

    public static int MESSAGE_FILTER_IMAGE = 4;

    public static int MESSAGE_FILTER_VOICE = 8;

    public static int MESSAGE_FILTER_VIDEO = 16;

    public static int MESSAGE_FILTER_FILE = 32;

    public static int MESSAGE_FILTER_NEWS = 64;

    public static int MESSAGE_FILTER_FUNCTION = 128;

    public static int MESSAGE_FILTER_RED_PACKET = 256;

    public static int MESSAGE_FILTER_CUSTOM = 512;

    /**
     * 65535 sets the low 16 bits, which covers every flag defined here, the highest being 512.
     */
    public static int MESSAGE_FILTER_ALL = 65535;
}
