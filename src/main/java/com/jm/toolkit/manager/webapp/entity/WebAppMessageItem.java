/*
 * WebAppMessageItem declares no members itself. Its nested ItemList wraps a list of
 * WebAppMessageItem, which is null until setItems is called.
 */
package com.jm.toolkit.manager.webapp.entity;

import java.util.List;
public class WebAppMessageItem {

    public static class ItemList {
        private List<WebAppMessageItem> items;

        public List<WebAppMessageItem> getItems() {
            return items;
        }

        public void setItems(List<WebAppMessageItem> items) {
            this.items = items;
        }
    }
}
