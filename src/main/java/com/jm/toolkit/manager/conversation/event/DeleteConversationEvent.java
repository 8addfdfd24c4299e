/*
 * Holds the list of session strings for a delete-conversation event, read and replaced through a
 * plain getter and setter.
 */
package com.jm.toolkit.manager.conversation.event;

import java.util.List;

public class DeleteConversationEvent {
    private List<String> delSessions;

    public List<String> getDelSessions() {
        return delSessions;
    }

    public void setDelSessions(List<String> delSessions) {
        this.delSessions = delSessions;
    }
}
