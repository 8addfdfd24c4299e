/*
 * Plain bean that gathers chat room creation input: subject, description, tenementID, the
 * applyAdmin flag, and lists of user and group ids to invite. It only stores and returns values,
 * with no checks or defaults.
 */
package com.jm.toolkit.manager.chatroom.entity;

import java.util.List;

public class CreateChatRoomInfo {
    private String subject;
    private String description;

    private String tenementID;

    /**
     * A primitive, so it reads false until set.
     */
    private boolean applyAdmin;

    /**
     * Unlike ChatRoomList.getRooms, these list getters return null when never set, so callers must
     * check before iterating.
     */
    private List<String> inviteUsers;
    private List<String> inviteGroups;


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTenementID() {
        return tenementID;
    }

    public void setTenementID(String tenementID) {
        this.tenementID = tenementID;
    }

    public boolean isApplyAdmin() {
        return applyAdmin;
    }

    public void setApplyAdmin(boolean applyAdmin) {
        this.applyAdmin = applyAdmin;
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
}
