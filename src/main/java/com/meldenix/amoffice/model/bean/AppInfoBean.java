/*
 * Holds the descriptive fields of one app entry as strings (name, version, channel, tenant id,
 * status and an enabled marker), each with a plain getter and setter.
 */
package com.meldenix.amoffice.model.bean;

public class AppInfoBean {
    /**
     * The four text fields start as empty strings rather than null, so reading one before its
     * setter runs yields "".
     */
    private String appName = ""; 
    private String appVersion = ""; 
    private String channel = ""; 
    private String tenantId = ""; 
    /**
     * status and enabled also start with non-null string defaults, "0" and "Y".
     */
    private String status = "0";
    private String enabled = "Y";
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public String getAppVersion() {
        return appVersion;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getTenantId() {
        return tenantId;
    }
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Returns the stored String as it is, not a boolean.
     */
    public String isEnabled() {
        return enabled;
    }
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
