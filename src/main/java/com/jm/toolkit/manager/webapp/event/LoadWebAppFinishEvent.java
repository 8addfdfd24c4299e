/*
 * Event object carrying the combined web app list produced when loading finishes.
 */
package com.jm.toolkit.manager.webapp.event;

import com.jm.toolkit.manager.webapp.entity.WebAppCombinedList;

public class LoadWebAppFinishEvent {
    private WebAppCombinedList combinedList;


    public WebAppCombinedList getCombinedList() {
        // Unlike the list events, a missing value is created once and stored, so later calls
        // return the same instance.
        if (combinedList == null) {
            combinedList = new WebAppCombinedList();
        }

        return combinedList;
    }

    public void setCombinedList(WebAppCombinedList combinedList) {
        this.combinedList = combinedList;
    }
}
