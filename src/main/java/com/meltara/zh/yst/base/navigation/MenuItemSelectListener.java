/*
 * Callback that receives the NavMenuItem chosen from a navigation menu.
 */
package com.meltara.zh.yst.base.navigation;

public interface MenuItemSelectListener {
    public boolean onMenuItemSelected(NavMenuItem menuItem);
}
