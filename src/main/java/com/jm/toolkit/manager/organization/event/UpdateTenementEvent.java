/*
 * Event object holding a single tenement id string, which stays null until the setter is called.
 */
package com.jm.toolkit.manager.organization.event;

public class UpdateTenementEvent {
    private String tenementId;

    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

}
