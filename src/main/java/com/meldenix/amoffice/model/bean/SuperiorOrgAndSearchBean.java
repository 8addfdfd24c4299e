/*
 * Adds a single user list to the inherited success fields; the list stays null until setData is
 * called.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

/**
 * 查询上级部门（查询部门+搜索的接口）
 */
public class SuperiorOrgAndSearchBean extends BaseSuccessBean {

    private List<UsersBean> Data;

    public List<UsersBean> getData() {
        return Data;
    }

    public void setData(List<UsersBean> data) {
        Data = data;
    }
}
