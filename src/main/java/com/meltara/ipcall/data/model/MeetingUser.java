/*
 * A serializable meeting participant with a name, a number, a SIP account and an untyped ext
 * value. Meeting.formatUserList builds lists of these from the decrypted payload.
 */
package com.meltara.ipcall.data.model;

import java.io.Serializable;

public class MeetingUser implements Serializable {

    public String name;
    public String number;
    public String sipAccount;
    /**
     * Typed as Object, so it holds whatever value the parser or a caller stores, with no fixed
     * shape.
     */
    public Object ext;

    public Object getExt() {
        return ext;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public MeetingUser setExt(Object ext) {
        this.ext = ext;
        return this;
    }

    public MeetingUser setName(String name) {
        this.name = name;
        return this;
    }

    public MeetingUser setNumber(String number) {
        this.number = number;
        return this;
    }

    /**
     * Returns void, unlike the other setters here, so it cannot be used in a chain.
     */
    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }
}
