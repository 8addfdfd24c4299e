/*
 * Wraps one received message for a receive notice. Both the constructor and the setter simply
 * store the reference they are given.
 */
package com.jm.toolkit.manager.message.event;

import com.jm.toolkit.manager.message.entity.BaseMessage;

/**
 * 接收消息广播
 */
public class ReceiveMessageEvent {

    private BaseMessage baseMessage;

    public ReceiveMessageEvent(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public void setBaseMessage(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }
}
