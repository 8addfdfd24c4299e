/*
 * ConfigItem declares no members itself. Its nested ConfigItems wraps a list of ConfigItem, which
 * is null until setItems is called.
 */
package com.jm.toolkit.manager.utils.entity;

import java.util.List;
public class ConfigItem {

    public static class ConfigItems {
        private List<ConfigItem> items;

        public List<ConfigItem> getItems() {
            return items;
        }

        public void setItems(List<ConfigItem> items) {
            this.items = items;
        }
    }
}
