/*
 * Bit values for the filter passed to searchMessages; each is a power of two, so combining
 * FILTER_TEXT and FILTER_IMAGE gives 1 | 4 = 5, and FILTER_ALL, 65535, sets all sixteen low bits.
 */
package com.jm.toolkit.manager.search.entity;

public class SearchMessageFilter {
    public static final int FILTER_NONE = 0;
    public static final int FILTER_TEXT = 1;
    public static final int FILTER_EMOTICON = 2;
    public static final int FILTER_IMAGE = 4;
    public static final int FILTER_VOICE = 8;
    public static final int FILTER_VIDEO = 16;
    public static final int FILTER_FILE = 32;
    public static final int FILTER_NEWS = 64;
    public static final int FILTER_FUNCTION = 128;
    @Deprecated
    public static final int FILTER_RED_PACKET = 256;
    public static final int FILTER_CUSTOM = 512;
    public static final int FILTER_ALL = 65535;

    public SearchMessageFilter() {
    }
}
