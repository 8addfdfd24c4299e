package com.meltara.ipcall.data.model;

/**
 * Body of the number attribution query (queryHcode): the number prefix(es) to look up.
 */
public class PhoneQuery {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
