/*
 * Holds a single qr string from a response, null until set.
 */
package com.jm.toolkit.manager.chatroom.entity;

public class GetQrCodeResult {
    private String qr;

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
