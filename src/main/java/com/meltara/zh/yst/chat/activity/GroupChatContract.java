/*
 * Declares the group chat screen's view: it supplies its activity, picks a callee from a group and
 * takes a page type.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;

import com.meltara.zh.sdk.im.api.group.model.IGroup;

public class GroupChatContract {

    interface GroupChatView{
        Activity getContext();
        void selectCallee(IGroup group);
        void setGroupPageType(int pageType);
    }

}
