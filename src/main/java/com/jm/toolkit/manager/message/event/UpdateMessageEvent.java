/*
 * Wraps one changed message for a message-update notice. Both the constructor and the setter
 * simply store the reference they are given.
 */
package com.jm.toolkit.manager.message.event;

import com.jm.toolkit.manager.message.entity.BaseMessage;

/**
 * 消息更新广播
 */
public class UpdateMessageEvent {

    private BaseMessage baseMessage;

    public UpdateMessageEvent(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public void setBaseMessage(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }
}
