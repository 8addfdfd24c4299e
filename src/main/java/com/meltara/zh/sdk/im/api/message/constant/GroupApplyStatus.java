/*
 * Encodes group join-application review states as bytes 1 to 3, and typeOfValue decodes stored
 * codes back into states.
 */
package com.meltara.zh.sdk.im.api.message.constant;

import java.io.Serializable;

/**
 * 群申请审核状态
 */
public enum GroupApplyStatus implements Serializable {
    /**
     * 通过
     */
    PASS((byte) 1),

    /**
     * 未审核
     */
    UNCHECK((byte) 2),

    /**
     * 过期
     */
    EXPIRDE((byte) 3),
    ;

    private final byte value;

    GroupApplyStatus(int value) {
        this.value = (byte) value;
    }

    public final byte getValue() {
        return this.value;
    }

    public static GroupApplyStatus typeOfValue(int value) {
        // Starting from EXPIRDE means any code that matches no case, such as 0 or 4, decodes as
        // expired rather than null. The explicit case 3 gives the same result as this default.
        GroupApplyStatus type = GroupApplyStatus.EXPIRDE;
        switch (value) {
            case 1:
                type = GroupApplyStatus.PASS;
                break;
            case 2:
                type = GroupApplyStatus.UNCHECK;
                break;
            case 3:
                type = GroupApplyStatus.EXPIRDE;
                break;
        }
        return type;
    }

}
