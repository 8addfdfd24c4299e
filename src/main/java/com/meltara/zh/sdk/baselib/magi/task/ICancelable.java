package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 可取消的（一般用于尝试取消某些代理或异步任务）
 */
public interface ICancelable {
    /**
     * 尝试取消，并用返回值表明调用当前方法后的结果是否是“已经取消了”
     */
    boolean cancel();
}
