/*
 * Holds the criteria for one contact search; SearchManager serializes it with fastjson into the
 * JSON string passed to native code, so the getter names decide the JSON keys.
 */
package com.jm.toolkit.manager.search.param;

public class SearchContactParam {
    private String key;
    /**
     * Unset filter and scope both stay 0, which searchLocalContact and the other single-filter
     * searches rely on for scope.
     */
    private int filter;
    private int scope;
    /**
     * Only searchUser sets tenementId and only searchChatRoomUser sets chatRoomId; otherwise they
     * stay null.
     */
    private String tenementId;
    private String chatRoomId;

    public SearchContactParam() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getFilter() {
        return this.filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getScope() {
        return this.scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getTenementId() {
        return this.tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getChatRoomId() {
        return this.chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}
