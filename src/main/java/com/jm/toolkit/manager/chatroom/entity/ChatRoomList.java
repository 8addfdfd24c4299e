/*
 * Holds a list of ChatRoom objects, and getRooms returns a new empty list instead of null when
 * none was set.
 */
package com.jm.toolkit.manager.chatroom.entity;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomList {
    private List<ChatRoom> rooms;


    public List<ChatRoom> getRooms() {
        // A fresh empty list is returned on each call while unset, so adding to it does not store
        // anything in this object.
        return null == rooms ? new ArrayList<ChatRoom>() : rooms;
    }

    public void setRooms(List<ChatRoom> rooms) {
        this.rooms = rooms;
    }
}
