/*
 * Request body for creating a meeting. It is built with sysId, creator id and outer id, then
 * completed through setters for the key, definition, encryption flag, watermark text, record and
 * layout types, chat id and bucket name. The constructor fixes version to the literal "9.0.02",
 * the same string MeetingTokenReq sends, so callers need not set it, though setVersion can still
 * override it. Int fields that are never set stay 0, and string fields stay null.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@GetCheck
@Keep
public class MeetingCreateReq {

    private String sysId;
    private String creatorId;
    private String outerId;
    private String version;
    private String conferKey;
    private int definition;
    private int enableSupplierEncrypt;
    private String watermarkContent;
    private int recordType;
    private int layoutType;
    /**
     * chatId is a String here, while ICallSignalEntity stores chat ids as long, so a value copied
     * between them must be converted.
     */
    private String chatId;
    private String bucketName;//枚举

    /**
     * No no-argument constructor is declared, so code that calls new must pass all three ids.
     */
    public MeetingCreateReq(String sysId, String creatorId, String outerId) {
        this.sysId = sysId;
        this.creatorId = creatorId;
        this.outerId = outerId;
        this.version = "9.0.02";
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getOuterId() {
        return outerId;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getConferKey() {
        return conferKey;
    }

    public void setConferKey(String conferKey) {
        this.conferKey = conferKey;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getEnableSupplierEncrypt() {
        return enableSupplierEncrypt;
    }

    public void setEnableSupplierEncrypt(int enableSupplierEncrypt) {
        this.enableSupplierEncrypt = enableSupplierEncrypt;
    }

    public String getWatermarkContent() {
        return watermarkContent;
    }

    public void setWatermarkContent(String watermarkContent) {
        this.watermarkContent = watermarkContent;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
