/*
 * Carries an updated list of FriendApplyInfo entries, and getApplies never returns null.
 */
package com.jm.toolkit.manager.friend.event;

import com.jm.toolkit.manager.friend.entity.FriendApplyInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateFriendApplyListEvent {

    private List<FriendApplyInfo> applies;

    public List<FriendApplyInfo> getApplies() {
        // When the field is null, a new empty list is returned and not stored, so changes to it
        // are lost.
        return applies == null ? new ArrayList<FriendApplyInfo>() : applies;
    }

    public void setApplies(List<FriendApplyInfo> applies) {
        this.applies = applies;
    }
}
