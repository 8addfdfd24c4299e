/*
 * Supplies the nav bar's popup menu and receives it back before each display.
 */
package com.meltara.zh.yst.base.navigation;

public interface NavBarMenuListener extends MenuItemSelectListener {
    public void setMenu(NavMenu menu);
    public NavMenu getMenu();
}
