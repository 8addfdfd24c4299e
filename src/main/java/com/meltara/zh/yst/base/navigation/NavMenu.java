/*
 * Keeps menu items in insertion order, finds them by id and filters out the ones not to display.
 */
package com.meltara.zh.yst.base.navigation;

import java.util.ArrayList;
import java.util.List;

public class NavMenu {
    private List<NavMenuItem> items = new ArrayList<NavMenuItem>();
    private MenuOwner owner = null;

    /**
     * Items get flags 0 and the owner field, which is always null here, so only the hidden
     * argument decides visibility. Duplicate ids are accepted.
     */
    public NavMenuItem addItem(int id, int groupId, int order, boolean hidden) {
        final NavMenuItem item = new NavMenuItem(id, groupId, order, hidden,true, 0,owner);
        items.add(item);
        return item;
    }

    public List<NavMenuItem> getItems() {
        return items;
    }

    /**
     * Returns the first item with this id, or null.
     */
    public NavMenuItem findItem(int id){
        for (NavMenuItem item:items){
            if(item.getItemId() ==id){
                return item;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call with the items that have zero flags and are not hidden; the
     * backing list is left unchanged.
     */
    public List<NavMenuItem> getVisibleItems() {
        List<NavMenuItem> newItem = new ArrayList<NavMenuItem>();
        for (int i = 0; i < items.size(); i++) {
            NavMenuItem item = items.get(i);
            if (item.isVisible()&&!item.isHidden()) {
                newItem.add(item);
            }
        }
        return newItem;
    }


}
