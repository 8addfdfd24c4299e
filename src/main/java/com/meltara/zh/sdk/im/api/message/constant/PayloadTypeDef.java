/*
 * Integer payload type codes shared by code that builds and parses messages. Apart from UNKNOWN
 * (511, 0x01FF, the last value below 512), every code lies in 0x0100 to 0x0118, which is 256 to
 * 280 decimal, inside the 256 to 512 range the class comment reserves. The channel codes
 * INNER_NOTIFY, OUTER_NOTIFY, PUBLIC_NOTIFY and SIGNAL are interleaved numerically with content
 * codes such as TEXT (0x0100) and IMAGE (0x0101). The two groups share one number space, so a new
 * code must be checked against both to avoid reuse. Codes 0x0100 to 0x0118 are all taken without
 * gaps, so the next free value is 0x0119.
 */
package com.meltara.zh.sdk.im.api.message.constant;

/**
 * 业务层定义消息类型（并不代表消息通道）
 * [业务层保留消息类型段]:       256	-512 之间
 */
public class PayloadTypeDef {

    /**
     * 默认（未知消息-当前客户端不识别的消息类型），一般用于底层兼容
     */
    public static final int UNKNOWN = 511;

    // ============================================ 通道 ↓ ================================================

    // ================================ 系统内部通道 ↓ ========================================

    /**
     * 系统内部通告（关系维护消息 等）
     */
    public static final int INNER_NOTIFY = 0x0104;

    /**
     * 系统外部通告（卡赠提醒等）
     */
    public static final int OUTER_NOTIFY = 0x0118;

    /**
     * public 平台对接通业务告
     */
    public static final int PUBLIC_NOTIFY = 0x010D;

    /**
     * 消息信令
     */
    public static final int SIGNAL = 0x0111;

    // ================================ 系统内部通道 ↑ ========================================


    // ============================================ 通道 ↑ ================================================


    // ============================================ 业务层消息类型 ↓ ================================================

    // ================================ 系统保留消息类型段 ↓ ==========================================

    /**
     * 文本
     */
    public final static int TEXT = 0x0100;

    /**
     * 图片消息
     */
    public final static int IMAGE = 0x0101;

    /**
     * 语音
     */
    public final static int VOICE = 0x0102;

    /**
     * 图文消息
     */
    public final static int IMAGE_TEXT = 0x0103;

    /**
     * 好友信息
     */
    public final static int USER_CARD = 0x0105;

    /**
     * 公众号名片消息
     */
    public final static int PUBLIC_CARD = 0x0106;

    /**
     * 业务转发消息
     */
    public static final int PUBLIC_FORWARD = 0x010C;

    /**
     * 信用卡还款的消息
     */
    public static final int BILL = 0x010A;


    /**
     * 发送示例订单
     */
    public static final int ORDER = 0x010B;

    /**
     * 文件链接消息
     */
    public final static int FILE_LINK = 0x0108;

    /**
     * 网络链接消息
     */
    public final static int WEB_LINK = 0x0109;

    /**
     * @ 的消息
     */
    public final static int AT_TEXT = 0x0107;

    /**
     * IM控制消息，如拉黑，解除拉黑等
     */
    public final static int EXTERNAL = 0x010E;

    /**
     * 合并转发消息
     */
    public final static int MERGE = 0x010F;

    /**
     * 业务自定义消息（可用于临时业务等）
     */
    public final static int CUSTOM = 0x0110;

    /**
     * 业务系统中语音集成消息（通话结束，来电提示 等等)
     */
    public final static int CALL_HISTORY_MSG = 0x0112;

    /**
     * 工作群欢迎信息
     */
    public final static int WELCOME_TIPS = 0x0114;

    /**
     * Short video payload, 0x0115 or 277 decimal. It sits between WELCOME_TIPS (0x0114) and
     * RED_PACKET (0x0116) in the contiguous sequence.
     */
    public final static int SHORT_VIDEO = 0x0115;

    /**
     * 红包消息
     */
    public final static int RED_PACKET = 0x0116;

    /**
     * 群收款消息
     */
    public final static int PAYMENT = 0x0117;

    /**
     * 名片消息
     */
    public final static int BUSINESS_CARD = 0x0113;
    // ================================ 系统保留消息类型段 ↑ ==========================================

}
