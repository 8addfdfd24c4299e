/*
 * RecentContact declares no members of its own. Its nested ListResult only wraps a list of
 * RecentContact, which is null until set.
 */
package com.jm.toolkit.manager.misc.entity;

import java.util.List;
public class RecentContact {

    public static class ListResult {
        private List<RecentContact> items;

        public List<RecentContact> getItems() {
            return items;
        }

        public void setItems(List<RecentContact> items) {
            this.items = items;
        }
    }
}
