/*
 * SearchContactResult declares no members of its own. Its nested ResultList wraps a list of
 * SearchContactResult, which is null until setItems is called.
 */
package com.jm.toolkit.manager.search.entity;

import java.util.List;
public class SearchContactResult {

    public static class ResultList {
        private List<SearchContactResult> items;

        public List<SearchContactResult> getItems() {
            return items;
        }

        public void setItems(List<SearchContactResult> items) {
            this.items = items;
        }
    }
}
