/*
 * Integer codes for how a call ended. ANSWERED through CANCELED match the recordState values used
 * by CallExtInfo.
 */
package com.jm.toolkit.manager.calllist.entity;

public class CallStatus {
    public static final int MISSED = 0; // 未接来电
    public static final int ANSWERED = 1; // 已接电话
    public static final int REJECTED = 2; // 对方拒绝
    public static final int ANSWER_BY_OTHER = 3; // 接听其他端
    public static final int CANCELED = 4; // 取消
}
