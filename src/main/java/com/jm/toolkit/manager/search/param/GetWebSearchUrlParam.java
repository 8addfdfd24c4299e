/*
 * Holds a search key, a scope string and a withSearchInput flag. The two strings are null until
 * set. The flag is false unless setWithSearchInput(true) is called, because a Java boolean field
 * starts false.
 */
package com.jm.toolkit.manager.search.param;

public class GetWebSearchUrlParam {
    private String searchKey;
    private String scope;
    private boolean withSearchInput;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isWithSearchInput() {
        return withSearchInput;
    }

    public void setWithSearchInput(boolean withSearchInput) {
        this.withSearchInput = withSearchInput;
    }
}
