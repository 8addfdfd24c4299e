/*
 * Menu entry holding its ids, order, enabled state, flags and a hidden flag that NavMenu reads
 * when filtering.
 */
package com.meltara.zh.yst.base.navigation;

public class NavMenuItem {

    private int itemId;
    private int groupId;
    private boolean enabled = true;
    private int flags = 0;
    private int order;

    MenuOwner menu;
    private boolean hidden;//是否隐藏
    private boolean checked = false;

    /**
     * The fourth argument is stored as the hidden flag.
     */
    public NavMenuItem(int itemId, int groupId, int order,boolean visiable, boolean enabled, int flags,MenuOwner menu) {
        this.itemId = itemId;
        this.groupId = groupId;
        this.order = order;
        this.hidden = visiable;
        this.enabled = enabled;
        this.flags = flags;
        this.menu = menu;
    }


    public int getOrder() {
        return order;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only while flags is 0; the hidden flag is checked separately by NavMenu.
     */
    public boolean isVisible() {
        return flags == 0;
    }

    public int getItemId() {
        return itemId;
    }
}
