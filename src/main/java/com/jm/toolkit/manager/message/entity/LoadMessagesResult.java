/*
 * Holds a batch of loaded message containers and turns them into message objects when asked.
 */
package com.jm.toolkit.manager.message.entity;

import java.util.ArrayList;
import java.util.List;

public class LoadMessagesResult {
    private List<MessageContainer> containers;

    public List<MessageContainer> getContainers() {
        return containers;
    }

    public void setContainers(List<MessageContainer> containers) {
        this.containers = containers;
    }

    /**
     * Builds a new list on every call by running toMessage on each container, so nothing is
     * cached. A null container list gives an empty list, not null.
     */
    public List<BaseMessage> getMessages() {
        List<BaseMessage> messages = new ArrayList<>();
        if (containers != null) {
            for (MessageContainer container : containers) {
                messages.add(container.toMessage());
            }
        }
        return messages;
    }
}
