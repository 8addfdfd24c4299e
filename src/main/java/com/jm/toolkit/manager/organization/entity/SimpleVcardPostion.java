/*
 * Holds one user position: its tenant id, the position name and its display mode, with accessors
 * for each.
 */
package com.jm.toolkit.manager.organization.entity;

/**
 * 用户的职位属性
 */
public class SimpleVcardPostion {
    /** 租户 Id */
    public String tenementId;
    /** 职位名称 */
    public String position;
    /** position 显示方式 {@link ShowMode} */
    public String showMode;

    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The display mode is plain text, not the ShowMode enum, so the enum's integer JSON codec is
     * not used for this field.
     */
    public String getShowMode() {
        return showMode;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }

    @Override
    public String toString() {
        return "SimpleVcardPostion{" +
            "tenementId='" + tenementId + '\'' +
            ", position='" + position + '\'' +
            ", showMode='" + showMode + '\'' +
            '}';
    }
}
