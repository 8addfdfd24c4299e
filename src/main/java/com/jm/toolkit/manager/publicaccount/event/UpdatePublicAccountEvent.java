/*
 * Holds the PublicAccount for an update event; the account stays null until setAccount is called.
 */
package com.jm.toolkit.manager.publicaccount.event;

import com.jm.toolkit.manager.publicaccount.entity.PublicAccount;

public class UpdatePublicAccountEvent {
    private PublicAccount account;

    public PublicAccount getAccount() {
        return this.account;
    }

    public void setAccount(PublicAccount account) {
        this.account = account;
    }
}
