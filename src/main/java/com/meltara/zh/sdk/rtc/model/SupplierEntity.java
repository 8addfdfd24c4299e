package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class SupplierEntity {

    private String token;
    private String appid;
    /**
     * Reads false when never set.
     */
    private boolean enableRecord;
    /**
     * Paired with recordEncryptType. That int reads 0 when never set.
     */
    private String recordEncryptKey;
    private int recordEncryptType;
    /**
     * Unlike the other switches, this one is a String, not a boolean. Keep the type when mapping
     * it.
     */
    private String enableServerAsr;
    private String supplier;
    private boolean enableSupplierEncrypt;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public boolean isEnableRecord() {
        return enableRecord;
    }

    public void setEnableRecord(boolean enableRecord) {
        this.enableRecord = enableRecord;
    }

    public int getRecordEncryptType() {
        return recordEncryptType;
    }

    public void setRecordEncryptType(int recordEncryptType) {
        this.recordEncryptType = recordEncryptType;
    }

    public String getRecordEncryptKey() {
        return recordEncryptKey;
    }

    public void setRecordEncryptKey(String recordEncryptKey) {
        this.recordEncryptKey = recordEncryptKey;
    }

    public String getEnableServerAsr() {
        return enableServerAsr;
    }

    public void setEnableServerAsr(String enableServerAsr) {
        this.enableServerAsr = enableServerAsr;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public boolean isEnableSupplierEncrypt() {
        return enableSupplierEncrypt;
    }

    public void setEnableSupplierEncrypt(boolean enableSupplierEncrypt) {
        this.enableSupplierEncrypt = enableSupplierEncrypt;
    }
}
