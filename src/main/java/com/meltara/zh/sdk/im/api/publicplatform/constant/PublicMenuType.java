/*
 * Names the three menu item kinds, text, URL and menu list, each with a byte code that typeOfValue
 * reads back.
 */
package com.meltara.zh.sdk.im.api.publicplatform.constant;

public enum PublicMenuType {
    TEXT(0),
    URL(1),
    LIST(2);

    private final byte value;

    private PublicMenuType (int msgId) {
        value = (byte) msgId;
    }

    public final byte getValue() {
        return value;
    }
    public static PublicMenuType typeOfValue(int msgId) {
        switch (msgId) {
            case 0:
                return PublicMenuType.TEXT;
            case 1:
                return PublicMenuType.URL;
            case 2:
                return PublicMenuType.LIST;
            // Any code outside 0 to 2, such as 3, yields TEXT instead of failing.
            default:
                return PublicMenuType.TEXT;
        }
    }
}
