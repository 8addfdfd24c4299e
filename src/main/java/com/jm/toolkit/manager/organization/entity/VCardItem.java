/*
 * VCardItem declares no members itself. Its nested VCardItemList wraps a list of VCardItem, which
 * is null until setItems is called.
 */
package com.jm.toolkit.manager.organization.entity;

import java.util.List;
public class VCardItem {

    public static class VCardItemList {
        private List<VCardItem> items;

        public List<VCardItem> getItems() {
            return items;
        }

        public void setItems(List<VCardItem> items) {
            this.items = items;
        }
    }
}
