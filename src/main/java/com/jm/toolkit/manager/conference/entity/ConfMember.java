/*
 * Holds the four identifying fields of a conference member and defines equality over them. A field
 * matches only when both sides are null or both hold equal strings. Participator overrides this
 * equality with its own rule.
 */
package com.jm.toolkit.manager.conference.entity;

import java.util.Objects;

public class ConfMember {
    private String sipAccount;
    private String callNumber;
    private String name;
    private String email;

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Checks sipAccount, callNumber, name and email in that order, and returns false at the first
     * field where one side is null and the other is not, or where both differ. For example,
     * sipAccount "a" against null is unequal, while null against null moves on to callNumber.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ConfMember)) {
            return false;
        }
        ConfMember member = (ConfMember) obj;
        //SipAccount不同则不是同一个代表
        if ((this.getSipAccount() != null) || member.getSipAccount() != null) {
            if (this.getSipAccount() != null && member.getSipAccount() != null) {
                if (!this.getSipAccount().equals(member.getSipAccount()))
                    return false;
            } else {
                return false;
            }
        }

        //CallNumber不同则不是同一个代表
        if ((this.getCallNumber() != null) || member.getCallNumber() != null) {
            if (this.getCallNumber() != null && member.getCallNumber() != null) {
                if (!this.getCallNumber().equals(member.getCallNumber()))
                    return false;
            } else {
                return false;
            }
        }

        if ((this.getName() != null) || member.getName() != null) {
            if (this.getName() != null && member.getName() != null) {
                if (!this.getName().equals(member.getName()))
                    return false;
            } else {
                return false;
            }
        }

        // The last field returns its comparison directly instead of falling through to the final
        // true.
        if (this.getEmail() != null || member.getEmail() != null) {
            if (this.getEmail() != null && member.getEmail() != null) {
                return this.getEmail().equals(member.getEmail());
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes only sipAccount, callNumber and name. Leaving out email still keeps the
     * equals/hashCode contract, because objects equal under equals always agree on these three
     * fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getSipAccount(), getCallNumber(), getName());
    }
}
