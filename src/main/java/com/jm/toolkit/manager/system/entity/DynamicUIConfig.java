/*
 * Holds one list of contact item strings, which is null until setContactItems is called.
 */
package com.jm.toolkit.manager.system.entity;

import java.util.List;
public class DynamicUIConfig {
    private List<String> contactItems;

    public List<String> getContactItems() {
        return contactItems;
    }

    public void setContactItems(List<String> contactItems) {
        this.contactItems = contactItems;
    }
}
