/*
 * A BaseChatRoomEvent with one extra boolean, bySelf, false unless set.
 */
package com.jm.toolkit.manager.chatroom.event;

public class CreateChatRoomEvent extends BaseChatRoomEvent{

    private boolean bySelf;


    public boolean isBySelf() {
        return bySelf;
    }

    public void setBySelf(boolean bySelf) {
        this.bySelf = bySelf;
    }
}
