/*
 * Message kinds that select a rule set from RuleFactory.getCinRule, which keys its cache on these
 * constants; each carries a code from 1 to 20, stored as a byte and widened back by value().
 */
package com.meltara.zh.sdk.im.aop.verify;

public enum RuleType {
    AT_TEXT(1),
    IMG_TEXT(2),
    TEXT(3),
    VOICE(4),
    CARD(5),

    FILE_LINK_IMG_TXT(6),
    FILE_LINK_OUT(7),

    PUBLIC_NOTIFY(8),
    SIGNAL(9),
    FORWARD(10),

    CUSTOMER(11),
    ORDER(12), // 订单
    IMAGE(13), // 图片
    MERGE_FORWARD(14), // MERGE FORWARD
    CUSTOM(15), //自定义类型
    BUSINESS_CARD(16), //名片
    WELCOME(17), // 欢迎词
    BILL_NOTIFY(18), // 账务通知
    RED_PACKET(19), // 红包
    PAYMENT(20), // 支付

    ;

    private byte value;

    RuleType(int value) {
        this.value = (byte) value;
    }

    public int value() {
        return value;
    }
}
