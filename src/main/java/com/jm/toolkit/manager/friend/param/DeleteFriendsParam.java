/*
 * Parameter bean naming the users to delete as plain strings. It carries the same String
 * isReturnDetail field as ApplyFriendsParam.
 */
package com.jm.toolkit.manager.friend.param;

import java.util.List;
public class DeleteFriendsParam {
    private List<String> users;
    private String isReturnDetail;

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getIsReturnDetail() {
        return isReturnDetail;
    }

    public void setIsReturnDetail(String isReturnDetail) {
        this.isReturnDetail = isReturnDetail;
    }
}
