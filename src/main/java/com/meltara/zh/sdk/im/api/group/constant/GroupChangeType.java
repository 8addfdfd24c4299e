/*
 * Maps group change kinds to byte codes, CREATE 0 and DELETE 1; typeOfValue turns every code
 * except 1 into CREATE.
 */
package com.meltara.zh.sdk.im.api.group.constant;

public enum GroupChangeType {

    CREATE(0),  //创建群
    DELETE(1);      //删除群


    private final byte value;

    private GroupChangeType(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    public static GroupChangeType  typeOfValue(int type){
        if(1 == type){
            return DELETE;
        }
        return CREATE;
    }
}
