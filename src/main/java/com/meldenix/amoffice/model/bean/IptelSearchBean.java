/*
 * Adds a list of UsersBean results to BaseSuccessBean, stored and returned as the same list
 * object.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

public class IptelSearchBean extends BaseSuccessBean{

    private List<UsersBean> Data;

    public List<UsersBean> getData() {
        return Data;
    }

    public void setData(List<UsersBean> data) {
        Data = data;
    }
}
