/*
 * Source of a friend application as a byte code: address book 0, bank transfer 1, group 2.
 */
package com.meltara.zh.sdk.im.api.friend.model;

/**
 * <p>
 * 来源
 */
public enum ApplyFrom {
    ADDRESS_BOOK(0x00),  // 通讯录
    BANK_TRANSFER(0x01), // 银企转账
    GROUP(0x02);         // 群

    private byte value;

    ApplyFrom(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    /**
     * Scans values() and compares each stored byte to val. With no match, for example 5, it
     * returns ADDRESS_BOOK.
     */
    public static ApplyFrom typeOfVal(int val) {
        for (ApplyFrom type : ApplyFrom.values()) {
            if (type.value == val) {
                return type;
            }
        }
        return ADDRESS_BOOK;
    }
}
