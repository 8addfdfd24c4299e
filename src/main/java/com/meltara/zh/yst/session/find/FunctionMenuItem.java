/*
 * Holds one built-in menu entry: a title string resource, an icon resource and a type code that
 * the presenter's click switch dispatches on.
 */
package com.meltara.zh.yst.session.find;

public class FunctionMenuItem {
    private int title;
    private int icon;
    private int type;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
