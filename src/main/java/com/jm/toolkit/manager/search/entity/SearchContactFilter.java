/*
 * Bit values for SearchContactParam.filter; each is a power of two so kinds can be OR-ed, and
 * FILTER_ALL, 255, sets all eight low bits.
 */
package com.jm.toolkit.manager.search.entity;

public class SearchContactFilter {
    public static final int FILTER_NONE = 0;
    public static final int FILTER_VCARD = 1;
    public static final int FILTER_CHAT_ROOM = 2;
    public static final int FILTER_PUBLIC_ACCOUNT = 4;
    public static final int FILTER_LOCAL_CONTACT = 8;
    public static final int FILTER_USER_GROUP = 16;
    public static final int FILTER_ALL = 255;

    public SearchContactFilter() {
    }
}
