/*
 * A fixed set of ring categories, each carrying a string value equal to its constant's name.
 */
package com.meltara.ipcall.data.model;

public enum RingType {

    SIP_LAND_LINE("SIP_LAND_LINE"),
    MOBILE("MOBILE"),
    TRANSFER("TRANSFER"),
    APP_EXT("APP_EXT"),
    NO_APP("NO_APP");

    /**
     * Public and non-final, so code outside the enum can change a constant's string after it is
     * created.
     */
    public String value;

    private RingType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
