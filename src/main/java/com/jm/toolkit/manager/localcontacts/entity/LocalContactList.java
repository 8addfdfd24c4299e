/*
 * Bean for a contact list with a version string and its items. Both are null until set, and the
 * class never compares versions.
 */
package com.jm.toolkit.manager.localcontacts.entity;

import java.util.List;
public class LocalContactList {
    private String version;
    private List<LocalContact> items;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<LocalContact> getItems() {
        return items;
    }

    public void setItems(List<LocalContact> items) {
        this.items = items;
    }
}
