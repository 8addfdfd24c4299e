/*
 * Holds two separate string lists, users and chatRooms. Both start null, so a caller that sets
 * only one leaves the other null.
 */
package com.jm.toolkit.manager.status.param;

import java.util.List;
public class SubscribeStatusParam {
    private List<String> users;
    private List<String> chatRooms;

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public List<String> getChatRooms() {
        return chatRooms;
    }

    public void setChatRooms(List<String> chatRooms) {
        this.chatRooms = chatRooms;
    }
}
