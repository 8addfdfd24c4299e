/*
 * Plain data holder for a meeting's supplier, conference user id, app id, token, supplier
 * encryption type and key, and definition level. It shares the conferUserId field name with
 * MeetingTokenReq, and its int definition matches the field of the same name in MeetingCreateReq.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@GetCheck
@Keep
public class MeetingTokenBean {

    private String supplier;
    private String conferUserId;
    private String appid;
    private String token;
    private String supplierEncryptType;
    /**
     * Both the encryption type and the key are plain strings, and nothing here checks one against
     * the other.
     */
    private String supplierEncryptKey;
    private int definition;

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getConferUserId() {
        return conferUserId;
    }

    public void setConferUserId(String conferUserId) {
        this.conferUserId = conferUserId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSupplierEncryptType() {
        return supplierEncryptType;
    }

    public void setSupplierEncryptType(String supplierEncryptType) {
        this.supplierEncryptType = supplierEncryptType;
    }

    public String getSupplierEncryptKey() {
        return supplierEncryptKey;
    }

    public void setSupplierEncryptKey(String supplierEncryptKey) {
        this.supplierEncryptKey = supplierEncryptKey;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }
}
