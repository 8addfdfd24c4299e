/*
 * Extends the configured group data with per-user view state: whether the group is shown or
 * masked, its session, a group count, an unread message count and local icon and title values.
 * SpecialGroupManager creates one instance per configured group. The MessageViewState overrides
 * receive mask, session and message count, and getUnreadCount reads the message count back.
 */
package com.meltara.zh.yst.chat.group.util;

import com.meltara.zh.yst.model.MessageViewState;
import com.meltara.zh.yst.session.cache.UISession;

import java.io.Serializable;

/**
 * @FileName: SpecialGroupExtBean.java
 * @description 特殊群业务扩展类
 */
public class SpecialGroupExtBean extends SpecialGroupBean implements MessageViewState, Serializable {
    /**
     * 是否显示此群
     */
    private boolean isDisplay=false;
    private UISession session;

    private boolean isMask=false;
    private long groupCount = 0;
    private int localIconRes = 0;
    private int titleRes;
    private int messageCount;

    public void setLocalIconRes(int localIconRes){
        this.localIconRes = localIconRes;
    }

    public int getLocalIconRes(){
        return this.localIconRes;
    }

    public void setTitleRes(int titleRes){
        this.titleRes = titleRes;
    }

    public int getTitleRes(){
        return this.titleRes;
    }

    /**
     * Repeats the field initializer, so a new instance stays hidden until setDisplay(true) is
     * called.
     */
    public SpecialGroupExtBean(){
        /**
         * 是否显示此群
         */
        isDisplay=false;
    }

    public long getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(long groupCount) {
        this.groupCount = groupCount;
    }

    public boolean isMask() {
        return isMask;
    }

    @Override
    public void setMask(boolean mask) {
        isMask = mask;
    }

    public UISession getSession() {
        return session;
    }

    @Override
    public void setSession(UISession session) {
        this.session = session;
    }

    /**
     * Returns the value stored by setMessageCount; this class has no separate unread field.
     */
    public int getUnreadCount() {
        return messageCount;
    }

    @Override
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }
}
