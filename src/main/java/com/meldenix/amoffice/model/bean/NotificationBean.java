/*
 * Serializable holder of one notification's id, with a fixed serialVersionUID; the id stays null
 * until set.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 首页特别通知
 */
public class NotificationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
