/*
 * Holds one entry of the chat input board menu, built either from a type, subtype and label or
 * from a BoardMenuInfo. An item built from BoardMenuInfo gets type 8 and copies that info's link,
 * icon and shortened title.
 */
package com.meltara.zh.yst.chat.fragment;

import android.text.TextUtils;

import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

public class BoardMenuItem {
    public String iconUrl;
    public BoardMenuInfo menuInfo;
    public int menuType;
    public String shortTitle;
    public int subType;
    public String targetUrl;

    BoardMenuItem(int type, int subType, String shortTitle) {
        this.menuType = type;
        this.subType = subType;
        this.shortTitle = shortTitle;
    }

    /**
     * An item built here always has menuType 8, which is the case equals checks for.
     */
    BoardMenuItem(BoardMenuInfo info) {
        this.menuInfo = info;
        this.menuType = 8;
        this.targetUrl = info.getTargetUrl();
        // Titles longer than four characters are cut to their first four, so "Customer" becomes
        // "Cust"; null, empty or short titles are kept as given.
        if (!TextUtils.isEmpty(info.getTitle()) && info.getTitle().length() > 4) {
            this.shortTitle = info.getTitle().substring(0, 4);
        } else {
            this.shortTitle = info.getTitle();
        }
        this.iconUrl = info.getIcon();
    }

    @Override
    public boolean equals(Object obj) {
        // Another item counts as equal when it has type 8 and its menuInfo equals this item's
        // menuInfo; every other case falls back to identity.
        if (obj == null || !(obj instanceof BoardMenuItem)) {
            return false;
        }
        if (((BoardMenuItem) obj).menuType != 8 || ((BoardMenuItem) obj).menuInfo == null || !((BoardMenuItem) obj).menuInfo.equals(this.menuInfo)) {
            return super.equals(obj);
        }
        return true;
    }
}
