/*
 * Carries an organization name and a path id as two strings, with toString printing both in one
 * bracketed line.
 */
package com.meldenix.amoffice.model.bean;

public class SupArgDataBean {
    /**
     * 机构名称
     */
    private String orgName;
    private String pathId;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null".
        return "SupArgDataBean [orgName=" + orgName + ", pathId=" + pathId + "]";
    }
}
