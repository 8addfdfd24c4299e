/*
 * Holds two public lists, Users and Groups, that are also exposed through getters and setters, so
 * either path reads or replaces the same list.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

public class BusinessAllBean extends BaseSuccessBean {

    public List<UsersBean> Users;
    public List<BusinessGroupBean> Groups;

    public List<BusinessGroupBean> getGroups() {
        return Groups;
    }

    public void setGroups(List<BusinessGroupBean> groups) {
        Groups = groups;
    }

    public List<UsersBean> getUsers() {
        return Users;
    }

    public void setUsers(List<UsersBean> users) {
        Users = users;
    }

}
