package com.meltara.ipcall;

/**
 * Environment the IP-call module runs against, as passed to IpCallHelper.init: the same codes as the
 * host's ZHEnvironment.
 */
public enum Evn {
    DEV(1),
    ST(2),
    UAT(3),
    GREY(4),
    PRD(5),
    DMZ_ST(6),
    DMZ_UAT(7);

    private final int value;

    Evn(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
