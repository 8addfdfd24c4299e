/*
 * A serializable user entered by hand, made of an id, a name, an English name and a phone number,
 * with chainable setters.
 */
package com.meltara.ipcall.data.model;

import java.io.Serializable;

public class SelfInputUser implements Serializable{

    /**
     * A numeric key; the other fields here are plain strings with no format checks.
     */
    public long id;

    
    public String name;

    
    public String phone;

    
    public String engName;

    public String getEngName() {
        return engName;
    }
    
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public String getPhone() {
        return phone;
    }

    
    public SelfInputUser setEngName(String engName) {
        this.engName = engName;
        return this;
    }
    
    public SelfInputUser setId(long id) {
        this.id = id;
        return this;
    }

    public SelfInputUser setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Stores the number as given, with no normalising or validation.
     */
    public SelfInputUser setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
