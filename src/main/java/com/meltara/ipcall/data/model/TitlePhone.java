/*
 * A serializable pair of a title and a phone number, with setters that return this so the pair can
 * be built in one expression.
 */
package com.meltara.ipcall.data.model;

import java.io.Serializable;

public class TitlePhone implements Serializable{

    public String phone;
    public String title;
    
    public String getPhone() {
        return phone;
    }
    
    public String getTitle() {
        return title;
    }
    
    public TitlePhone setPhone(String phone) {
        this.phone = phone;
        return this;
    }
    
    public TitlePhone setTitle(String title) {
        this.title = title;
        return this;
    }
}
