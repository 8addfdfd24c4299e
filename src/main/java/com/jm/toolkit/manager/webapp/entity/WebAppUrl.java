/*
 * Holds a single url string, which is null until setUrl is called.
 */
package com.jm.toolkit.manager.webapp.entity;

public class WebAppUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
