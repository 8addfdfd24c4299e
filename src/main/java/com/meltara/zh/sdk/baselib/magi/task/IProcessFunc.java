package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 有输入、输出的处理方法。
 *
 */
public interface IProcessFunc<IN,OUT> {
    /**
     * 处理并返回“处理结果”
     */
    OUT process(IN param)throws Throwable;

}
