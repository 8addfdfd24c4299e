/*
 * Lists the message body kinds: basic intent script, welcome text, rich text, typing in progress,
 * and comment.
 */
package com.meltara.zh.yst.model.base;

public enum UIMessageType {

    /**
     * 基础意图：基础话术
     */
    Intent,
    /**
     * 基础意图：欢迎语
     */
    Welcome,
    /**
     * 富文本
     */
    RichText,

    /**
     * 正在输入
     */
    Inputting,

    Comment
}
