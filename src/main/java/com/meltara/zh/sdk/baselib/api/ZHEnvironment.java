/*
 * Deployment environments, each carrying a byte code from 1 to 7. typeOfValue turns such a code
 * back into its constant.
 */
package com.meltara.zh.sdk.baselib.api;

import java.io.Serializable;

public enum ZHEnvironment implements Serializable{
    DEV(1),
    ST(2),
    UAT(3),
    GREY(4),
    PRD(5), DMZ_ST(6), DMZ_UAT(7);

    private final byte value;

    ZHEnvironment(int v) {
        value = (byte) v;
    }

    public byte value() {
        return value;
    }

    /**
     * Any code outside 1–7 returns ST rather than failing, so 0, 8 or -1 all yield ST.
     */
    public static ZHEnvironment typeOfValue(int value) {
        switch (value) {

            case 1:
                return DEV;
            case 2:
                return ST;
            case 3:
                return UAT;
            case 4:
                return GREY;
            case 5:
                return PRD;
            case 6:
                return DMZ_ST;
            case 7:
                return DMZ_UAT;
            default:
                return ST;
        }
    }
}
