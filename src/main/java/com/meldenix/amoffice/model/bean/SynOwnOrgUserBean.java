/*
 * Holds the outcome of loading custom departments and contacts: a success flag, a message, and
 * separate lists of departments and users. The lists are stored and returned as the same
 * references the setters received, and they stay null until set.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义部门或联系人Bean
 */
public class SynOwnOrgUserBean implements Serializable{
    private static final long serialVersionUID = 5308363952506364225L;

    /**
     * Starts false, so an instance that was never filled in reads as failed.
     */
    private boolean isSuccess = false;
    private String Message;
    private List<OrgBean> Orgs;
    private List<UsersBean> Users;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<OrgBean> getOrgs() {
        return Orgs;
    }

    public void setOrgs(List<OrgBean> orgs) {
        Orgs = orgs;
    }

    public List<UsersBean> getUsers() {
        return Users;
    }

    public void setUsers(List<UsersBean> users) {
        Users = users;
    }

}
