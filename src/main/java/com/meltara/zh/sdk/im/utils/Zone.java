/*
 * Names the two zones, SH and SZ, and maps a stored string back to one of them.
 */
package com.meltara.zh.sdk.im.utils;

public enum Zone {
	SH("SH"),SZ("SZ");

    private String zone;

    Zone(String zone) {
        this.zone = zone;
    }

    public String value() {
        return zone;
    }

    public static Zone typeOfValue(String zone) {
        for (Zone z: Zone.values()) {
            // Matching is exact and case-sensitive: "sh", null or any other text returns null.
            if (z.zone.equals(zone)) return z;
        }

        return null;
    }
}
