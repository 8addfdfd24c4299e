/*
 * A number paired with its attribution text (号码归属地), both stored as strings and set through
 * chainable setters.
 */
package com.meltara.ipcall.data.model;

import java.io.Serializable;

/**
 * 号码归属地
 */
public class NumberAttr implements Serializable {

	/**
	 * The attribution text for the paired number field, held as a plain string.
	 */
	public String attr;

    public String number;

    public String getAttr() {
        return attr;
    }

    public String getNumber() {
        return number;
    }


    public NumberAttr setAttr(String attr) {
        this.attr = attr;
        return this;
    }


    public NumberAttr setNumber(String number) {
        this.number = number;
        return this;
    }

}
