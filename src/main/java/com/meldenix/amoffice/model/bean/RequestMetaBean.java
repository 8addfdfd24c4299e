/*
 * Header sent with service requests: a flat set of String fields with plain accessors and no
 * defaults, checks or conversions, so every value must already be formatted by the caller. It
 * mirrors ResponseMetaBean field for field, yet the two types share no parent, so copying a reply
 * header into a request header must move one field at a time.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 移动办公服务请求的 meta 部分
 */
public class RequestMetaBean {

    private String action;
    private String version;
    /**
     * Kept as text with no format fixed here.
     */
    private String timestamp;
    /**
     * ResponseMetaBean has a reqID of the same name and type, so the two can be compared with
     * equals.
     */
    private String reqID;
    private String platform;
    private String deviceID;
    private String language;
    /**
     * sessionID and sessionIDSM are independent; setting one leaves the other unchanged.
     */
    private String sessionID;
    private String sessionIDSM;
    /**
     * ystID, sapID and inuseID are plain Strings that stay null unless set.
     */
    private String ystID;
    private String sapID;
    private String inuseID;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getReqID() {
        return reqID;
    }

    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionIDSM() {
        return sessionIDSM;
    }

    public void setSessionIDSM(String sessionIDSM) {
        this.sessionIDSM = sessionIDSM;
    }

    public String getYstID() {
        return ystID;
    }

    public void setYstID(String ystID) {
        this.ystID = ystID;
    }

    public String getSapID() {
        return sapID;
    }

    public void setSapID(String sapID) {
        this.sapID = sapID;
    }

    public String getInuseID() {
        return inuseID;
    }

    public void setInuseID(String inuseID) {
        this.inuseID = inuseID;
    }
}
