/*
 * Collects a binding code, an identity card number and a type string for a binding request. It has
 * only setters, with no getters in this class, and each field stays null until set.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class CaptchaBindReqDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 绑定码
     */
    private String bindingCode;

    /**
     * 身份证号
     */
    private String identityCard;

    /**
     * 类型
     */
    private String type;

    public void setBindingCode(String bindingCode) {
        this.bindingCode = bindingCode;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setType(String type) {
        this.type = type;
    }
}
