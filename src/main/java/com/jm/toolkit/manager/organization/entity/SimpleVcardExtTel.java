/*
 * Holds one user extension number together with its tenant id and a show mode kept as text.
 */
package com.jm.toolkit.manager.organization.entity;

/**
 * 用户扩展 Tel 属性
 */
public class SimpleVcardExtTel {
    /** 租户 Id */
    public String tenementId;
    /** 分机号码 */
    public String extTel;
    /** 分机号显示方式 {@link ShowMode} */
    public String showMode;

    /**
     * Only tenementId has accessors; extTel and showMode are set and read as public fields.
     */
    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    @Override
    public String toString() {
        return "SimpleVcardExtTel{" +
            "tenementId='" + tenementId + '\'' +
            ", extTel='" + extTel + '\'' +
            ", showMode='" + showMode + '\'' +
            '}';
    }
}
