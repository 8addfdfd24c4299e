/*
 * Lists the strategies a UIProtect annotation can choose, each tagged with a byte code;
 * typeOfValue maps a code back to its constant.
 */
package com.meltara.zh.ui.lib.aop;

public enum ProtectWay{

    AUTO((byte)0),
    FINISH((byte)1),
    JUMP((byte)2);

    private byte value = 0;

    ProtectWay(int value) {
        this.value = (byte)value;
    }

    public static ProtectWay typeOfValue(int pValue) {
        for (ProtectWay s : ProtectWay.values()) {
            if (s.value == pValue) {
                return s;
            }
        }
        // Any code other than 0, 1 or 2 gives null.
        return null;
    }


}
