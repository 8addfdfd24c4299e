/*
 * Holds no data itself. The nested FriendApplyInfoList wraps a list of FriendApplyInfo as the
 * property applies.
 */
package com.jm.toolkit.manager.friend.entity;

import java.util.List;
public class FriendApplyInfo {

    public static class FriendApplyInfoList {
        private List<FriendApplyInfo> applies;

        public List<FriendApplyInfo> getApplies() {
            return applies;
        }

        public void setApplies(List<FriendApplyInfo> applies) {
            this.applies = applies;
        }
    }
}
