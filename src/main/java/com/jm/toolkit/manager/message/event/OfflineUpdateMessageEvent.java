/*
 * Carries a batch of messages for an offline-message update notice. Both the constructor and the
 * setter store the given list reference, so the code that builds the event and the code that
 * receives it share the same list.
 */
package com.jm.toolkit.manager.message.event;

import com.jm.toolkit.manager.message.entity.BaseMessage;

import java.util.List;

/**
 * 离线消息更新广播
 */
public class OfflineUpdateMessageEvent {

    private List<BaseMessage> baseMessages;

    public OfflineUpdateMessageEvent(List<BaseMessage> baseMessages) {
        this.baseMessages = baseMessages;
    }

    public List<BaseMessage> getBaseMessages() {
        return baseMessages;
    }

    public void setBaseMessages(List<BaseMessage> baseMessages) {
        this.baseMessages = baseMessages;
    }
}
