/*
 * Views that render a popup menu row implement ItemViewBinder to fill themselves from a
 * NavMenuItem.
 */
package com.meltara.zh.yst.base.navigation;

public interface MenuItemView {

    public interface ItemViewBinder {

        public void initialize(NavMenuItem menuItem);
    }
}
