/*
 * Chat room event carrying only an id string, with a getter and setter.
 */
package com.jm.toolkit.manager.chatroom.event;

public class DeleteChatRoomEvent extends BaseChatRoomEvent {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
