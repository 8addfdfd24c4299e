/*
 * Adds an OrgBean list and a UsersBean list to BaseSuccessBean.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

/**
 * @Description 下级数据
 */
public class DirectAllBean extends BaseSuccessBean {

    /**
     * Fields are capitalised but the accessors are not, so field-based and property-based mapping
     * see different names.
     */
    private List<OrgBean> Orgs;
    private List<UsersBean> Users;

    public List<OrgBean> getOrgs() {
        return Orgs;
    }

    public void setOrgs(List<OrgBean> orgs) {
        this.Orgs = orgs;
    }

    public List<UsersBean> getUsers() {
        return Users;
    }

    public void setUsers(List<UsersBean> users) {
        this.Users = users;
    }
}
