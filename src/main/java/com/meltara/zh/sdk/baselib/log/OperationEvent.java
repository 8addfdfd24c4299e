package com.meltara.zh.sdk.baselib.log;

/**
 * key/key-value中的key集合
 **/
public enum OperationEvent {
    /**
     * 主页登录
     **/
    LOGIN(1),

    /**
     * start activity
     **/
    START_ACTIVITY(2),

    /**
     * finish activity
     **/
    FINISH_ACTIVITY(3),

    /**
     * 调用系统API（拨打电话等）
     **/
    INVOKE_INTERFACE(4),
    /**
     * Logon logoff 离线时长
     */
    LOGON_OFF(5),
    /**
     * 定位信息请求
     */
    LOCATION_REQUEST(6),
    /**
     * app启动
     **/
    APP_START(7),
    /**
     * app状态时长
     **/
    APP_STATE_INTERVAL(8),
    /**
     * 后台切换
     **/
    BACK_SWITCHOVER(9),
    /**
     *  前台切换
     **/
    FRONT_SWITCHOVER(10),
    /**
     * 自启动
     **/
    SELF_START(11),
    /**
     * APP性能
     **/
    PERFORMANCE(12),
    /**
     * SDK接口调用情况
     **/
    SDK_INTERFACE_INVOKED(13),
    /**
     * 与第三方服务器交互
     **/
    EXT_HTTP(14),
    /**
     * 第三方服务器接口数据摘要
     **/
    EXT_API(15);

    private int value;

    /**
     * Codes are set explicitly and not taken from ordinal(), so reordering constants keeps each
     * code the same.
     */
    OperationEvent(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code as a string. For example, EXT_API gives "15".
     */
    public String getValue() {
        return String.valueOf(value);
    }
}
