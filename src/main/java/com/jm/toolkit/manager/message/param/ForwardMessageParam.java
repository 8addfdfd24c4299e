/*
 * Holds one message id and a list of session strings. Unlike DeleteMessagesParam, the list starts
 * null, and getSessions returns the stored list itself.
 */
package com.jm.toolkit.manager.message.param;

import java.util.List;
public class ForwardMessageParam {
    private String messageId;
    private List<String> sessions;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public List<String> getSessions() {
        return sessions;
    }

    public void setSessions(List<String> sessions) {
        this.sessions = sessions;
    }
}
