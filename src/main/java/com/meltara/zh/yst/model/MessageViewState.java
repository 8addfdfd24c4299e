/*
 * A write-only contract for a message view's mask flag, UISession and message count.
 */
package com.meltara.zh.yst.model;

import com.meltara.zh.yst.session.cache.UISession;

public interface MessageViewState {

    void setMask(boolean isMask);

    void setSession(UISession session);

    void setMessageCount(int count);

}
