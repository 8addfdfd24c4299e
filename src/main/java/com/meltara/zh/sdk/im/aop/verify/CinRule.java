package com.meltara.zh.sdk.im.aop.verify;

/**
 * 消息体内部规则
 */
public class CinRule {
    //所有规则
    public Rule[] rules;
    /**
     * 规则表达式
     * 每一级规则被规定在【】中，例如 0-rule1[(0-b)0x01-rule4]
     */

    public String format;
}
