/*
 * Event object carrying the list of web app entries that were deleted.
 */
package com.jm.toolkit.manager.webapp.event;

import com.jm.toolkit.manager.webapp.entity.WebAppInfo;

import java.util.ArrayList;
import java.util.List;

public class DeleteWebAppEvent {

    private List<WebAppInfo> deletedApps;

    public List<WebAppInfo> getDeletedApps() {
        // An unset list gives a new, unstored empty list on each call rather than null.
        if(null == deletedApps) {
            return new ArrayList<>();
        }
        return deletedApps;
    }

    public void setDeletedApps(List<WebAppInfo> deletedApps) {
        this.deletedApps = deletedApps;
    }
}
