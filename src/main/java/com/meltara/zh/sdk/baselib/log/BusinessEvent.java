package com.meltara.zh.sdk.baselib.log;

/**
 * Event ids of business logs (ZhLog.BizBuilder): the feature area a log entry belongs to.
 **/
public enum BusinessEvent {
    /**
     * SDK基础
     **/
    BASIC(1),
    /**
     * 登录
     **/
    LOGIN(2),
    /**
     * 消息收发
     **/
    MSG(3),
    /**
     * 消息
     **/
    MESSAGE(4),
    /**
     * 消息点击
     **/
    MSG_CLICK(5),
    /**
     * 通知类消息
     **/
    NOTIFY_MSG(6),
    /**
     * 创建通知
     **/
    CREATE_NOTIFY(7),
    /**
     * 会话
     **/
    SESSION(8),
    /**
     * 会话列表手势
     **/
    SESSION_LIST_GESTURE(9),
    /**
     * 用户
     **/
    USER(10),
    /**
     * 群组
     **/
    GROUP(11),
    /**
     * 群管理
     **/
    GROUP_MANAGE(12),
    /**
     * 公众号
     **/
    PUBLIC(13),
    /**
     * 收藏
     **/
    FAVORITE(14),
    /**
     * 附件
     **/
    ATTACHMENT(15),
    /**
     * 语音
     **/
    VOICE(16),
    /**
     * 会议
     **/
    MEETING(17),
    /**
     * 音视频界面
     **/
    RTC_UI(18),
    /**
     * JSSDK调用
     **/
    JSSDK(19),
    /**
     * 发现页点击
     **/
    DISCOVERY_CLICK(20),
    /**
     * 顶部菜单
     **/
    TOP_MENU_ITEMS(21),
    /**
     * 点对点音视频
     **/
    P2P(22),
    /**
     * 点对点音视频信令
     **/
    P2P_CMD(23),
    /**
     * 会议中的点对点音视频通话
     **/
    MEETING_P2P_VIDEO_CHAT(24);

    private final int value;

    /**
     * Codes are set explicitly, as in OperationEvent, so reordering constants keeps each code.
     */
    BusinessEvent(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code as a string. For example, MSG gives "3".
     */
    public String getValue() {
        return String.valueOf(value);
    }
}
