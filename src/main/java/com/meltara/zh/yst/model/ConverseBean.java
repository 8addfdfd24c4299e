/*
 * View state for the meeting entry at the top of the conversation list. MessageViewState setters
 * update it and plain getters read it.
 */
package com.meltara.zh.yst.model;

import com.meltara.zh.yst.session.cache.UISession;

/**
 * 会话列表顶部“音视频会议”入口：标题、图标、未读（未接）通话数和是否免打扰。
 */
public class ConverseBean implements MessageViewState {

    private int titleRes;
    private int localIconRes;
    private int messageCount;
    /**
     * Not muted until setMask(true).
     */
    private boolean isMask = false;
    private UISession session;

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getLocalIconRes() {
        return localIconRes;
    }

    public void setLocalIconRes(int localIconRes) {
        this.localIconRes = localIconRes;
    }

    /**
     * Written by setMessageCount and read here under a different name.
     */
    public int getUnreadCount() {
        return messageCount;
    }

    @Override
    public void setMessageCount(int count) {
        this.messageCount = count;
    }

    public boolean isMask() {
        return isMask;
    }

    @Override
    public void setMask(boolean isMask) {
        this.isMask = isMask;
    }

    public UISession getSession() {
        return session;
    }

    @Override
    public void setSession(UISession session) {
        this.session = session;
    }
}
