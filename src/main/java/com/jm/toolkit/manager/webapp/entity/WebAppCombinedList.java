/*
 * Holds web app lists decoded from JSON, a flat list and a map of lists keyed by string. When a
 * field is null, its getter returns a new empty collection, so changes made to that empty result
 * are not stored.
 */
package com.jm.toolkit.manager.webapp.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebAppCombinedList {
    private List<WebAppInfo> apps;

    private Map<String, List<WebAppInfo>> tenementApps;

    public List<WebAppInfo> getApps() {
        return apps == null ? new ArrayList<WebAppInfo>() : apps;
    }

    public void setApps(List<WebAppInfo> apps) {
        this.apps = apps;
    }

    public Map<String, List<WebAppInfo>> getTenementApps() {
        return tenementApps == null ? new HashMap<String, List<WebAppInfo>>() : tenementApps;
    }

    public void setTenementApps(Map<String, List<WebAppInfo>> tenementApps) {
        this.tenementApps = tenementApps;
    }
}
