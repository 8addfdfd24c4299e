/*
 * Event object carrying the list of updated web app entries.
 */
package com.jm.toolkit.manager.webapp.event;

import com.jm.toolkit.manager.webapp.entity.WebAppInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateWebAppEvent {

    private List<WebAppInfo> appInfos;

    public List<WebAppInfo> getAppInfos() {
        // An unset list gives a new, unstored empty list on each call, never null.
        if(null == appInfos) {
            return new ArrayList<>();
        }
        return appInfos;
    }

    public void setAppInfos(List<WebAppInfo> appInfos) {
        this.appInfos = appInfos;
    }
}
