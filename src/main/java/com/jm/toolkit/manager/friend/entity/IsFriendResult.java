/*
 * Boolean friendship result; isFriend stays false until setFriend is called.
 */
package com.jm.toolkit.manager.friend.entity;

public class IsFriendResult {

    private boolean isFriend;

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }
}
