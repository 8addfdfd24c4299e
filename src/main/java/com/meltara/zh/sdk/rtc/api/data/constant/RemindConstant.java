/*
 * Shared string key plus request and result codes for selecting a reminder; both codes equal 1.
 */
package com.meltara.zh.sdk.rtc.api.data.constant;

public class RemindConstant {

    public static final String CURRENT_REMINDER = "CURRENT_REMINDER";

    /**
     * 选择提醒的结果码
     */
    public static final int SELECT_REMINDER_RESULT_CODE = 1;


    /**
     * 选择提醒的请求码
     */
    public static final int SELECT_REMINDER_REQUEST_CODE = 1;
}
