/*
 * Holds mutable state for a message view: a mask flag, a position, a UISession and a message
 * count. Callers that see it only as MessageViewState can set the mask, session and count, but not
 * read them or touch the position.
 */
package com.meltara.zh.yst.model;

import com.meltara.zh.yst.session.cache.UISession;

public class MessageView implements MessageViewState {

    /**
     * Starts false, so a new view stays unmasked until setMask(true) is called.
     */
    private boolean isMask = false;

    /**
     * MessageViewState has no setter for this, so only code holding a MessageView can change it.
     */
    private int position;

    private UISession session;

    private int messageCount;

    public boolean isMask() {
        return this.isMask;
    }

    @Override
    public void setMask(boolean isMask) {
        this.isMask = isMask;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UISession getSession() {
        return session;
    }

    @Override
    public void setSession(UISession session) {
        this.session = session;
    }

    public int getMessageCount() {
        return messageCount;
    }

    @Override
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
