/*
 * Describes a change to one chat room, identified by roomJID. It holds lists of users and groups
 * to invite or to remove, plus a string map of other values. The four lists start null and are
 * filled only through their setters. Values starts as an empty HashMap, so callers can put entries
 * into it without calling setValues first.
 */
package com.jm.toolkit.manager.chatroom.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.List;
public class UpdateChatRoomInfo {
    private String roomJID;
    private List<String> inviteUsers;
    private List<String> inviteGroups;
    private List<String> removeUsers;
    private List<String> removeGroups;
    /**
     * setValues replaces this map with whatever it is given, including null. getValues then
     * returns that object, not a copy.
     */
    private Map<String, String> values = new HashMap<>();

    public String getRoomJID() {
        return roomJID;
    }

    public void setRoomJID(String roomJID) {
        this.roomJID = roomJID;
    }

    public List<String> getInviteUsers() {
        return inviteUsers;
    }

    public void setInviteUsers(List<String> inviteUsers) {
        this.inviteUsers = inviteUsers;
    }

    public List<String> getInviteGroups() {
        return inviteGroups;
    }

    public void setInviteGroups(List<String> inviteGroups) {
        this.inviteGroups = inviteGroups;
    }

    public List<String> getRemoveUsers() {
        return removeUsers;
    }

    public void setRemoveUsers(List<String> removeUsers) {
        this.removeUsers = removeUsers;
    }

    public List<String> getRemoveGroups() {
        return removeGroups;
    }

    public void setRemoveGroups(List<String> removeGroups) {
        this.removeGroups = removeGroups;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
