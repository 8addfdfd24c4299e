/*
 * Numbers the push channels 1 to 6 with int codes, and typeOfValue maps a code back to its
 * constant.
 */
package com.meltara.zh.sdk.im.api.system.constant;

public enum PushType {

    ZHAOHU(1),
    HUAWEI(2),
    XIAOMI(3),
    MEIZU(4),
    OPPO(5),
    VIVO(6);

    private int value;

    PushType(int i) {
        this.value = i;
    }

    public int value() {
        return this.value;
    }

    public static PushType typeOfValue(int value) {
        // The default is null, so a code such as 0 or 7 matches no case and returns null, and
        // callers must check the result before using it.
        PushType type = null;
        switch (value) {
            case 1:
                type = ZHAOHU;
                break;
            case 2:
                type = HUAWEI;
                break;
            case 3:
                type = XIAOMI;
                break;
            case 4:
                type = MEIZU;
                break;
            case 5:
                type = OPPO;
                break;
            case 6:
                type = VIVO;
                break;
        }
        return type;
    }
}
