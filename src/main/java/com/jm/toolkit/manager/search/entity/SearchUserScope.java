/*
 * Sequential codes for SearchContactParam.scope rather than bits; 0 is also what an unset scope
 * holds.
 */
package com.jm.toolkit.manager.search.entity;

public class SearchUserScope {
    public static final int SCOPE_ALL = 0;
    public static final int TENEMENT = 1;
    public static final int CHAT_ROOM = 2;
    public static final int DIAL = 3;
    public static final int FRIEND = 4;

    public SearchUserScope() {
    }
}
