/*
 * Holds the settings for one configured business entry as plain strings: its name and address, a
 * polling address for notice counts, and flags that choose offline use, screen orientation, load
 * style, navigation and tool bars, security level, stay time and watermark, plus a query text and
 * a hash. Every field is a String, so numeric codes such as "0" and "1" are compared as text, and
 * any field never set stays null. Nothing here checks or converts values. Callers set and read
 * each field on its own through its getter and setter pair.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class SimpleConfigDataBean implements Serializable {

    /**
     * The fixed serialVersionUID lets serialized instances still load after compatible changes to
     * the class; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 8134924269665452433L;
    // "Name": "人力指标", //业务名称
    private String name;
    // "NoticeCountURL": 轮询信息接口地址
    private String noticeCountUrl;
    // "WebOffline": "0", //离线模式 0:不允许 1：允许
    private String webOffline;
    // "WebOrientation": "0", //屏幕方向 0：正常（手机） 1：显示（平板）
    private String webOrientation;
    // "WebType": "0",//网页加载方式 0：普通请求 1：重定向
    private String webType;
    // "WebUrl": 业务地址
    private String webUrl;
    // "WebNavBar": "1", //显示导航栏 0：不显示 1：显示
    private String webNavBar;
    // "WebToolBar": "1", //显示工具栏 0：不显示 1：显示
    private String webToolBar;
    // "SafeLevel": "0", //安全限制级别 0：无限制 1：仅限【网关】2：仅限【SSLVPN】
    private String safeLevel;
    //"TimeOut": "30" // 停留时间  单位：分钟
    private String timeOut;
    //"WebWatermark": "0" // 水印
    private String webWatermark;
    // 查询内容
    private String query;

    private String hash;


    public SimpleConfigDataBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoticeCountUrl() {
        return noticeCountUrl;
    }

    public void setNoticeCountUrl(String noticeCountUrl) {
        this.noticeCountUrl = noticeCountUrl;
    }

    public String getWebOffline() {
        return webOffline;
    }

    public void setWebOffline(String webOffline) {
        this.webOffline = webOffline;
    }

    public String getWebOrientation() {
        return webOrientation;
    }

    public void setWebOrientation(String webOrientation) {
        this.webOrientation = webOrientation;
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

    public String getWebWatermark() {
        return webWatermark;
    }

    public void setWebWatermark(String webWatermark) {
        this.webWatermark = webWatermark;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
