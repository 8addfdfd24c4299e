/*
 * Holds a search key, a session string and an int filter. The strings are null until set, and
 * filter starts at 0, so a caller that never calls setFilter passes 0.
 */
package com.jm.toolkit.manager.search.param;

public class SearchMessageParam {
    private String key;
    private String session;
    private int filter;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }
}
