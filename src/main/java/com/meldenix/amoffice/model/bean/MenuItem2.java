/*
 * Menu entry whose icon and title resource ids are fixed at construction, while the unread count
 * and the system name can be changed later. getRedDotCount and getTitleArg return the current
 * count and sysName.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 网页快捷菜单项：图标、标题、红点数（未读数）与返回的系统名
 */
public class MenuItem2 {

    /**
     * Final, so an item's icon and title cannot change after construction; build a new item
     * instead.
     */
    private final int iconRes;
    private final int titleRes;
    /**
     * Starts at 0 and sysName at null until their setters are called.
     */
    private int count;
    private String sysName;

    public MenuItem2(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 红点上显示的数目，即 setCount 设置的未读数
     */
    public int getRedDotCount() {
        return count;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    /**
     * 标题格式串的参数：返回项为要返回的系统名
     */
    public String getTitleArg() {
        return sysName;
    }
}
