/*
 * Event object holding one tenement id string, which stays null until the setter is called.
 */
package com.jm.toolkit.manager.organization.event;

public class UpdateMainCorpEvent {
    private String tenementId;

    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }
}
