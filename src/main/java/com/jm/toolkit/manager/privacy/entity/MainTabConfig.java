/*
 * Data model for the main navigation tabs, filled by fastjson from native JSON through
 * PrivacyManager.getMainTabConfig. MainTabConfig holds one Tabs, which holds a version string and
 * a list of Item. Each Item carries localized names, icon strings, a platform availability string,
 * an order, a url and an app id. Each Item also has four Drawable fields that keep loaded images
 * next to the string icon fields. Items are Comparable by order, so a tab list can be sorted with
 * Collections.sort.
 */
package com.jm.toolkit.manager.privacy.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class MainTabConfig {

    /**
     * Null until setTabs runs; in getMainTabConfig it stays null when the native request fails.
     */
    private Tabs tabs;

    public Tabs getTabs() {
        return tabs;
    }

    public void setTabs(Tabs tabs) {
        this.tabs = tabs;
    }

    /**
     * Versioned container for the tab items.
     */
    public static class Tabs {
        private String version;
        /**
         * Null until set; getItems creates an empty list on first access, so callers can iterate
         * or add without a null check, and setItems(null) brings that behavior back.
         */
        private List<Item> items = null;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<Item> getItems() {
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        @Override
        public String toString() {
            // Prints the items through List.toString, which calls each Item's toString; a list
            // that was never touched prints as null.
            final StringBuffer sb = new StringBuffer("Tabs{");
            sb.append("version='").append(version).append('\'');
            sb.append(", items=").append(items);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One navigation tab; localized names, icons, availability and order come from JSON.
     */
    public static class Item implements Comparable<Item> {
        private String id;

        private String name;

        /**
         * The JSON keys contain hyphens, which Java field names cannot hold, so JSONField maps
         * them onto plain names.
         */
        @JSONField(name = "name_en-US")
        private String nameEN;
        @JSONField(name = "name_zh-TW")
        private String nameTW;

        private String icon;

        private String activeIcon;

        private String winIcon;
        /**
         * 可用状态(windows,android,ipad;)
         */
        private String available;
        /**
         * An Integer rather than an int, so a missing JSON value stays null until compareTo
         * replaces it with 0.
         */
        private Integer order;
        /**
         * 拨号按钮图标
         */
        private String dialIcon;
        /**
         * 拨号按钮点击之后的图标
         */
        private String activeDialIcon;
        private String url;
        private String appId;
        /**
         * Loaded images kept next to the string icon fields; toString prints them through
         * Drawable's own toString.
         */
        private Drawable mIconDrawable;
        private Drawable mActiveIconDrawable;
        private Drawable mDialIconDrawable;
        private Drawable mActiveDialDrawable;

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

        public String getNameEN() {
            return nameEN;
        }

        public void setNameEN(String nameEN) {
            this.nameEN = nameEN;
        }

        public String getNameTW() {
            return nameTW;
        }

        public void setNameTW(String nameTW) {
            this.nameTW = nameTW;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getActiveIcon() {
            return activeIcon;
        }

        public void setActiveIcon(String activeIcon) {
            this.activeIcon = activeIcon;
        }

        public String getWinIcon() {
            return winIcon;
        }

        public void setWinIcon(String winIcon) {
            this.winIcon = winIcon;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public Integer getOrder() {
            return order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public String getDialIcon() {
            return dialIcon;
        }

        public void setDialIcon(String dialIcon) {
            this.dialIcon = dialIcon;
        }

        public String getActiveDialIcon() {
            return activeDialIcon;
        }

        public void setActiveDialIcon(String activeDialIcon) {
            this.activeDialIcon = activeDialIcon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public Drawable getIconDrawable() {
            return mIconDrawable;
        }

        public void setIconDrawable(Drawable iconDrawable) {
            mIconDrawable = iconDrawable;
        }

        public Drawable getActiveIconDrawable() {
            return mActiveIconDrawable;
        }

        public void setActiveIconDrawable(Drawable activeIconDrawable) {
            mActiveIconDrawable = activeIconDrawable;
        }

        public Drawable getDialIconDrawable() {
            return mDialIconDrawable;
        }

        public void setDialIconDrawable(Drawable dialIconDrawable) {
            mDialIconDrawable = dialIconDrawable;
        }

        public Drawable getActiveDialDrawable() {
            return mActiveDialDrawable;
        }

        public void setActiveDialDrawable(Drawable activeDialDrawable) {
            mActiveDialDrawable = activeDialDrawable;
        }

        public boolean isAndroidAvailable() {
            // Case-insensitive substring test: "windows,Android,ipad" gives true, while null or an
            // empty string gives false.
            return !TextUtils.isEmpty(available) && available.toLowerCase().contains("android");
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Item{");
            sb.append("id='").append(id).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append(", nameEN='").append(nameEN).append('\'');
            sb.append(", nameTW='").append(nameTW).append('\'');
            sb.append(", icon='").append(icon).append('\'');
            sb.append(", activeIcon='").append(activeIcon).append('\'');
            sb.append(", winIcon='").append(winIcon).append('\'');
            sb.append(", available='").append(available).append('\'');
            sb.append(", order=").append(order);
            sb.append(", dialIcon='").append(dialIcon).append('\'');
            sb.append(", activeDialIcon='").append(activeDialIcon).append('\'');
            sb.append(", url='").append(url).append('\'');
            sb.append(", appId='").append(appId).append('\'');
            sb.append(", mIconDrawable=").append(mIconDrawable);
            sb.append(", mActiveIconDrawable=").append(mActiveIconDrawable);
            sb.append(", mDialIconDrawable=").append(mDialIconDrawable);
            sb.append(", mActiveDialDrawable=").append(mActiveDialDrawable);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int compareTo(Item item) {
            // A null order on either item is written back as 0, so after a sort getOrder returns 0
            // instead of null for those items.
            if(order == null){
                order = 0;
            }
            if(item.order == null){
                item.order = 0;
            }

            // Ascending order, for example orders 2, null and 1 sort as null (now 0), 1, 2;
            // Integer.compareTo avoids the overflow that subtraction could cause.
            return order.compareTo(item.order);
        }
    }
}
