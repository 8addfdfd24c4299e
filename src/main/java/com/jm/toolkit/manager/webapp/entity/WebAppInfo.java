/*
 * Holds one web app as decoded from JSON. Most string getters pass the field through
 * StringUtils.getSafeString, but color, creationDate and modificationDate are returned raw.
 * showMode and msgStyle are stored as lowercase strings and exposed as enums, with a fixed default
 * for any other value. When notice or extMenus is null, its getter returns a new default object,
 * and changes to that object are not stored back.
 */
package com.jm.toolkit.manager.webapp.entity;

import com.jm.toolkit.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WebAppInfo {

    private String jid;
    private String name;
    private String desc;
    private String tenementId;
    private String tenementName;
    private String saasAppId;
    private String icon;
    private String color;
    private int order;
    /**
     * Holds "outer" or "inner" as written by setShowMode; any other stored text reads back as
     * INNER.
     */
    private String showMode;
    /**
     * Holds "session" or "notification" as written by setMsgStyle; any other stored text reads
     * back as NOTIFICATION.
     */
    private String msgStyle;
    private String url;
    private String creationDate;
    private String modificationDate;
    private int clientType;
    private WebAppNoticeInfo notice;

    private List<WebAppExt> extMenus;

    private boolean isNew;

    /**
     * This getter and the others that call getSafeString leave the null handling to StringUtils
     * rather than returning the raw field.
     */
    public String getJid() {
        return StringUtils.getSafeString(jid);
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return StringUtils.getSafeString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return StringUtils.getSafeString(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTenementId() {
        return StringUtils.getSafeString(tenementId);
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getTenementName() {
        return StringUtils.getSafeString(tenementName);
    }

    public void setTenementName(String tenementName) {
        this.tenementName = tenementName;
    }

    public String getSaasAppId() {
        return StringUtils.getSafeString(saasAppId);
    }

    public void setSaasAppId(String saasAppId) {
        this.saasAppId = saasAppId;
    }

    public String getIcon() {
        return StringUtils.getSafeString(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Matching is exact and case sensitive, so null, "OUTER" or an empty value all give INNER.
     */
    public ShowMode getShowMode() {
        return "outer".equals(showMode) ? ShowMode.OUTER : ShowMode.INNER;
    }

    /**
     * A null argument stores "inner".
     */
    public void setShowMode(ShowMode showMode) {
        this.showMode = ShowMode.OUTER.equals(showMode) ? "outer" : "inner";
    }

    /**
     * Only the exact text "session" gives SESSION; null or anything else gives NOTIFICATION.
     */
    public MsgStyle getMsgStyle() {
        return "session".equals(msgStyle) ? MsgStyle.SESSION : MsgStyle.NOTIFICATION;
    }

    /**
     * A null argument stores "notification".
     */
    public void setMsgStyle(MsgStyle msgStyle) {
        this.msgStyle = MsgStyle.SESSION.equals(msgStyle) ? "session" : "notification";
    }

    public String getUrl() {
        return StringUtils.getSafeString(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public int getClientType() {
        return clientType;
    }

    /**
     * Tests the Android bit of the client mask; for example clientType 2 gives true, and
     * clientType 5 (Windows and iOS) gives false.
     */
    public boolean isAvailableForAndroid() {
        return (clientType&WebAppConstants.WEBAPPEXT_CLIENT_TYPE_ANDROID)!=0;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * When notice is null, the new WebAppNoticeInfo has isNotify false and a null label, and
     * setting values on it does not change this object.
     */
    public WebAppNoticeInfo getNotice() {
        return notice==null? new WebAppNoticeInfo() :notice;
    }

    public void setNotice(WebAppNoticeInfo notice) {
        this.notice = notice;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * When extMenus is null, the new list is not stored, so items added to it are lost.
     */
    public List<WebAppExt> getExtMenus() {
        return extMenus==null?new ArrayList<WebAppExt>():extMenus;
    }

    public void setExtMenus(List<WebAppExt> extMenus) {
        this.extMenus = extMenus;
    }

    public enum ShowMode{
        INNER,OUTER
    }

    public enum MsgStyle{
        SESSION,NOTIFICATION
    }

    /**
     * Notice state for a web app: isNotify defaults to false, and the label getter passes through
     * getSafeString.
     */
    public static class WebAppNoticeInfo {
        private boolean isNotify;

        private String label;

        public boolean isNotify() {
            return isNotify;
        }

        public void setNotify(boolean notify) {
            isNotify = notify;
        }

        public String getLabel() {
            return StringUtils.getSafeString(label);
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
