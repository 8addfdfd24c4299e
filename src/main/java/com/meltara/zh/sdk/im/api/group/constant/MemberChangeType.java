/*
 * Maps member change kinds to byte codes, JOIN 0 and LEAVE 1; typeOfValue treats every code except
 * 1, unknown ones included, as JOIN.
 */
package com.meltara.zh.sdk.im.api.group.constant;

public enum MemberChangeType {

    JOIN(0),  //加入
    LEAVE(1);      //离开

    private final byte value;

    private MemberChangeType(int value) {
        this.value = (byte) value;
    }

    public final byte value() {
        return value;
    }

    public static MemberChangeType  typeOfValue(int type){
        if(1 == type){
            return LEAVE;
        }
        return JOIN;
    }
}
