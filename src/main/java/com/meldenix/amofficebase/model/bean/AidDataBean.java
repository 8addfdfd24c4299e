/*
 * Holds one configuration entry as twelve String properties, each reached only through its own
 * getter and setter, with no validation, conversion or defaults, so every property stays null
 * until its setter runs. It keeps Object's identity-based equals and hashCode, so two instances
 * carrying the same id stay distinct in sets and maps. It is Serializable for Java serialization.
 */
package com.meldenix.amofficebase.model.bean;

import java.io.Serializable;

/**
 * 首页广告条（Banner）配置项
 */
public class AidDataBean implements Serializable {

    /**
     * A pinned serial version keeps streams written before a field is added or removed readable
     * afterwards, but changing a field's type still breaks reading old streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is kept as raw text, including ones that look numeric or flag-like, so callers
     * parse and compare the values themselves.
     */
    private String id;
    private String name;
    private String imageUrl;
    private String webType;
    private String webUrl;
    private String webNavBar;
    private String webOrientation;
    private String webToolBar;
    private String safeLevel;
    /**
     * A null or non-numeric value is stored as given, because nothing here checks or rejects it.
     */
    private String timeOut;
    private String pushConfigUrl;
    private String allowedMsgPush;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebNavBar() {
        return webNavBar;
    }

    public void setWebNavBar(String webNavBar) {
        this.webNavBar = webNavBar;
    }

    public String getWebOrientation() {
        return webOrientation;
    }

    public void setWebOrientation(String webOrientation) {
        this.webOrientation = webOrientation;
    }

    public String getWebToolBar() {
        return webToolBar;
    }

    public void setWebToolBar(String webToolBar) {
        this.webToolBar = webToolBar;
    }

    public String getSafeLevel() {
        return safeLevel;
    }

    public void setSafeLevel(String safeLevel) {
        this.safeLevel = safeLevel;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getPushConfigUrl() {
        return pushConfigUrl;
    }

    public void setPushConfigUrl(String pushConfigUrl) {
        this.pushConfigUrl = pushConfigUrl;
    }

    public String getAllowedMsgPush() {
        return allowedMsgPush;
    }

    public void setAllowedMsgPush(String allowedMsgPush) {
        this.allowedMsgPush = allowedMsgPush;
    }
}
