/*
 * Encodes a task status as an even state value plus bit 1 for cancellation: NEW 0, SCHEDULED 2,
 * DOING 4, FINISHING 6, then final 8, 10 and 12, so plain number comparisons follow the lifecycle
 * order.
 */
package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 任务状态。状态值使用位组合方式
 */
public final class TaskStatus {

    /**
     * 新建状态，即任务等待执行时
     */
    public static final byte STATE_NEW = 0;
    /**
     * 计划中状态，即执行代理后等待工作时
     */
    public static final byte STATE_SCHEDULED = 2;
    /**
     * 工作中，即实际工作时
     */
    public static final byte STATE_DOING = 4;
    /**
     * 正常结束状态
     */
    public static final byte STATE_FINISH_SUCCESS = 8;
    /**
     * 异常结束状态
     */
    public static final byte STATE_FINISH_ERROR = 10;
    /**
     * 取消结束状态
     */
    public static final byte STATE_FINISH_CANCEL = 12;
    /**
     * 收尾中状态
     */
    public static final byte STATE_FINISHING = STATE_FINISH_SUCCESS - STATE_SCHEDULED;

    /**
     * 去掉取消位的状态掩码
     */
    public static final byte MASK_STATE = ~1;
    /**
     * 是否被主动取消
     */
    public static final byte BIT_CANCEL = 1;

    /**
     * True for any status from 6 up or any odd status, e.g. 5, a task cancelled while running.
     */
    public static boolean cancelledOrFinished(int status) {
        return status >= STATE_FINISHING ||
               (status & TaskStatus.BIT_CANCEL) != 0;
    }

    public static boolean beenCancelled(int status) {
        return (status & TaskStatus.BIT_CANCEL) != 0;
    }

    /**
     * 7 (closing after a cancel) is not finished yet; 9 is.
     */
    public static boolean beenFinished(int status) {
        return status >= STATE_FINISH_SUCCESS;
    }

    /**
     * Strips the cancel bit: 13 gives 12, 9 gives 8.
     */
    public static int state(int status) {
        return (status & MASK_STATE);
    }
}
