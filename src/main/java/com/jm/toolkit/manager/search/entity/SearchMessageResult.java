/*
 * SearchMessageResult declares no members of its own. Its nested ResultList wraps a list of
 * SearchMessageResult, which is null until setItems is called.
 */
package com.jm.toolkit.manager.search.entity;

import java.util.List;
public class SearchMessageResult {

    public static class ResultList {
        private List<SearchMessageResult> items;

        public List<SearchMessageResult> getItems() {
            return items;
        }

        public void setItems(List<SearchMessageResult> items) {
            this.items = items;
        }
    }
}
