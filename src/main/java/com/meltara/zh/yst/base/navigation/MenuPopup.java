/*
 * Holds the callback a popup menu uses to report a clicked item together with its menu.
 */
package com.meltara.zh.yst.base.navigation;

public interface MenuPopup {


    public interface MenuItemClickListener{
        public void onClickMenuItem(NavMenu menu,NavMenuItem item);
    }


}
