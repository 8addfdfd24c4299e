/*
 * Serializable holder of one business group's ID, name and e-mail address, with plain accessors
 * and no checks.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 业务群组
 */
public class BusinessGroupBean implements Serializable {

    /**
     * Fixed at 1L so copies serialized earlier still load after compatible field changes; raise it
     * only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String groupID;
    private String groupName;
    private String groupEmail;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupEmail() {
        return groupEmail;
    }

    public void setGroupEmail(String groupEmail) {
        this.groupEmail = groupEmail;
    }
}
