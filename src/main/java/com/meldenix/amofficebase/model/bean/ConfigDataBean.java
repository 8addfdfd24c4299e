/*
 * Describes one configurable entry, mostly as String properties plus an int order, a boolean
 * visible flag and a list of child entries of the same type, so entries can nest into a tree.
 * Identity for equals and hashCode rests on id alone, which lets collections find or remove an
 * entry by id while its other properties differ. A copy made by clone shares its child list with
 * the original, so a copy whose children must be edited independently needs a new list set through
 * setSubItems first.
 */
package com.meldenix.amofficebase.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端下发的应用（工作台条目）配置
 */
public class ConfigDataBean implements Serializable, Cloneable {

    /**
     * Serialization also walks subItems, so the list implementation and every nested entry must be
     * serializable for writing to succeed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the only field that equals and hashCode read. Changing it while the bean sits in a
     * HashSet or is a HashMap key leaves the bean filed under the old hash, so later lookups and
     * removals miss it.
     */
    private String id;
    private String name;
    private String type;
    private String itemType;
    private String imageUrl;
    private String picId;
    private String subTitle;
    private String description;
    private String scheme;
    private String packageID;
    private String webType;
    private String webUrl;
    private String webUrlParam;
    private String noticeCountUrl;
    private String pushConfigUrl;
    private String webNavBar;
    private String webOffline;
    private String webOrientation;
    private String webToolBar;
    private String webWatermark;
    private String safeLevel;
    private String timeOut;
    private String query;
    private String hash;
    private String nextAction;
    private String defaultShowOrder;
    /**
     * Unlike the String fields, order starts at 0 and visible starts at false when they are never
     * set, so a missing value cannot be told apart from an explicit 0 or false.
     */
    private int order;
    private boolean visible;
    private String allowedMsgPush;
    private String isInModuleScope;
    /**
     * Starts as null, not as an empty list, so callers must null-check it before iterating.
     */
    private List<ConfigDataBean> subItems;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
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

    public String getWebUrlParam() {
        return webUrlParam;
    }

    public void setWebUrlParam(String webUrlParam) {
        this.webUrlParam = webUrlParam;
    }

    public String getNoticeCountUrl() {
        return noticeCountUrl;
    }

    public void setNoticeCountUrl(String noticeCountUrl) {
        this.noticeCountUrl = noticeCountUrl;
    }

    public String getPushConfigUrl() {
        return pushConfigUrl;
    }

    public void setPushConfigUrl(String pushConfigUrl) {
        this.pushConfigUrl = pushConfigUrl;
    }

    public String getWebNavBar() {
        return webNavBar;
    }

    public void setWebNavBar(String webNavBar) {
        this.webNavBar = webNavBar;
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

    public String getWebToolBar() {
        return webToolBar;
    }

    public void setWebToolBar(String webToolBar) {
        this.webToolBar = webToolBar;
    }

    public String getWebWatermark() {
        return webWatermark;
    }

    public void setWebWatermark(String webWatermark) {
        this.webWatermark = webWatermark;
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

    public String getNextAction() {
        return nextAction;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public String getDefaultShowOrder() {
        return defaultShowOrder;
    }

    public void setDefaultShowOrder(String defaultShowOrder) {
        this.defaultShowOrder = defaultShowOrder;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<ConfigDataBean> getSubItems() {
        return subItems;
    }

    /**
     * Stores the caller's list reference as is, so later changes made to that list through either
     * reference show up in this bean.
     */
    public void setSubItems(List<ConfigDataBean> subItems) {
        this.subItems = subItems;
    }

    /**
     * 是否允许推送消息，"Y" 表示允许
     */
    public String getAllowedMsgPush() {
        // Returned as raw text with no conversion, so a null or differently cased value is passed
        // through unchanged.
        return allowedMsgPush;
    }

    public void setAllowedMsgPush(String allowedMsgPush) {
        this.allowedMsgPush = allowedMsgPush;
    }

    /**
     * 是否在可添加的模块范围内，"Y" 表示在范围内
     */
    public String getIsInModuleScope() {
        // Uses the same raw-text handling as getAllowedMsgPush, and nothing here maps the value to
        // a boolean.
        return isInModuleScope;
    }

    public void setIsInModuleScope(String isInModuleScope) {
        this.isInModuleScope = isInModuleScope;
    }

    /**
     * 浅拷贝：子项列表与原对象共用
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field value. The Strings are shared without risk because
            // they are immutable, order and visible are copied by value, and subItems points at
            // the same list. Replacing that list with setSubItems on the copy leaves the original
            // untouched.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // 本类实现了 Cloneable，不会走到这里
            throw new AssertionError(e);
        }
    }

    /**
     * 同一应用（id 相同）视为同一条目，列表按 id 查找与移除
     */
    @Override
    public boolean equals(Object o) {
        // A reference to the same object returns true before any id comparison.
        if (this == o) {
            return true;
        }
        // The instanceof check rejects null and other types but accepts subclasses, so a subclass
        // instance with the same id compares equal to a plain one.
        if (!(o instanceof ConfigDataBean)) {
            return false;
        }
        ConfigDataBean other = (ConfigDataBean) o;
        // Compares the ids null-safely. Ids "a" and "a" are equal even when names and order
        // differ, two null ids are equal, and "a" against null is not.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because equal ids give equal hashes. Every bean without an
        // id hashes to 0, so such beans all share one bucket.
        return id == null ? 0 : id.hashCode();
    }
}
